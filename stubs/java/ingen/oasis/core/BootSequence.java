// Stand-in for the host's boot sequence.
package ingen.oasis.core;

public class BootSequence {
}
