// Stand-in for the host's mailer: writes each message and its attachments into an outbox folder.
package ingen.oasis.interapp.messaging;

import istad.chs.UserContext;
import istad.chs.orders.CHSC_PO;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Date;

public class SendMessage {
    static final SendMessage sendMessage = new SendMessage();
    File fileLast;

    public static SendMessage getInstance() {
        return sendMessage;
    }

    public void sendMessage(Component cmp, boolean bFlag, UserContext context, Object x, CHSC_PO po, Message msg) throws Exception {
        File dirOutbox = new File(System.getProperty("host.outbox", "target/outbox"));
        dirOutbox.mkdirs();
        String strText = "From: " + msg.from.getEMail() + "\nTo: " + msg.alTo + "\nSubject: " + msg.strSubject + "\nAttachments:";
        for (File file : msg.alFiles) {
            Files.copy(file.toPath(), new File(dirOutbox, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            strText += " " + file.getName();
        }
        fileLast = new File(dirOutbox, "message-" + System.currentTimeMillis() + ".txt");
        Files.writeString(fileLast.toPath(), strText + "\n\n" + msg.strText + "\n");
        msg.dateSent = new Date();
    }

    public File getLastMessageFile() {
        return fileLast;
    }
}
