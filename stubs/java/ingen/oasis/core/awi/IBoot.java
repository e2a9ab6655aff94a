// Stand-in for the host's newer plug-in boot protocol.
package ingen.oasis.core.awi;

public interface IBoot {
    void registerFeatures(IBootSequence bs);
}
