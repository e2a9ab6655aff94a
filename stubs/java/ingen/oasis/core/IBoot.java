// Stand-in for the host's plug-in boot protocol.
package ingen.oasis.core;

public interface IBoot {
    void registerFeatures(BootSequence bs);
}
