// Stand-in for the host's phone entry.
package ingen.oasis.interapp.supervisor;

public interface IPhone {
    String getKind();
}
