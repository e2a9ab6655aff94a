/*
 * Shared helpers for every test in the plug-in. They boot the plug-in the way the host does and
 * hand out its registered features. They write edited copies of the service data for the test
 * server to answer from. They also capture what an action prints to standard output or standard
 * error. The tests share one user context, so any preference a test changes on it stays changed
 * for later tests unless that test puts it back.
 */
package ingen.oasis.specialization.mfgspec.eliteltg;

import eliteservice.EliteServer;

import ingen.oasis.core.BootSequence;

import istad.chs.UserContext;
import istad.chs.UserLogin;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURERS_Factory;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

import org.json.JSONObject;

/**
 * The host's side of the tests: boots the plug-in as the host does, and serves the web service
 * stand-in from data the test writes. Host records are those of stubs/host-data.json, in memory.
 */
public class TestHost {
    /**
     * Taken once, when the class loads; every test reads and writes preferences through this same
     * context.
     */
    public static final UserContext context = UserLogin.getContext();

    public interface Action {
        void run() throws Exception;
    }

    public static CHSC_MANUFACTURERS mfg() {
        return CHSC_MANUFACTURERS_Factory.getInstance().getManufacturer(context, "ELT");
    }

    /** A fresh boot; returns the Elite specialization the host then finds for ELT. */
    public static istad.chs.supervisor.Specialization boot() {
        new Boot().registerFeatures(new BootSequence());
        return istad.chs.supervisor.Specialization.getSpecialization(mfg());
    }

    public static <T> T feature(Class<T> type) {
        // Every call boots again, so each caller gets a feature from a new specialization. get(0)
        // throws if nothing is registered for the type.
        return boot().getFeatures(type).get(0);
    }

    /** Serves the shipped service data, as changed by edit, written to a file of the test's own. */
    public static void serve(Consumer<JSONObject> edit) throws Exception {
        // The shipped file is read again on every call, so an edit made by one test never carries
        // into the next serve.
        JSONObject data = new JSONObject(Files.readString(Path.of("stubs/elite-data.json")));
        edit.accept(data);
        Path file = Files.createTempFile("elite-data", ".json");
        Files.writeString(file, data.toString());
        EliteServer.serve(file.toString());
    }

    public static void serve() throws Exception {
        serve(data -> { });
    }

    /** What the action printed to standard output (the host's messages). */
    public static String printed(Action action) throws Exception {
        return captured(action, System.out, System::setOut);
    }

    /** What the action wrote to standard error (the host's debug log). */
    public static String logged(Action action) throws Exception {
        return captured(action, System.err, System::setErr);
    }

    static String captured(Action action, PrintStream stream, Consumer<PrintStream> setStream) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Autoflush is on so that all printed bytes are in the buffer by the time they are read
        // back.
        setStream.accept(new PrintStream(bytes, true));
        try {
            action.run();
        } finally {
            // The original stream is put back even when the action throws, so one failing test
            // cannot leave output redirected for the rest.
            setStream.accept(stream);
        }
        return bytes.toString();
    }
}
