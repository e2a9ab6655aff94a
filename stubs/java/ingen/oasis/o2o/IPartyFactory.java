// Stand-in for the host's order document party factory.
package ingen.oasis.o2o;

import istad.chs.UserContext;

public interface IPartyFactory {
    IParty getManufacturer(UserContext context, String strManufacturerID);
}
