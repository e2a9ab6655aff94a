// Stand-in for the host's order document party.
package ingen.oasis.o2o;

public interface IParty {
    void setName(String strName);

    void setManufacturerID(String strManufacturerID);
}
