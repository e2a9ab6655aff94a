// Stand-in for the host's newer boot sequence.
package ingen.oasis.core.awi;

public interface IBootSequence {
}
