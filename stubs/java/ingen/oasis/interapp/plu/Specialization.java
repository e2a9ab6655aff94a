// Stand-in for the host's pricing feature base and registry.
package ingen.oasis.interapp.plu;

public class Specialization {
    public static void add(istad.chs.supervisor.Specialization spec, Specialization feature) {
        spec.addFeature(feature);
    }

    public boolean updatePricing(PriceListContext plc, String strCatalog) {
        return false;
    }

    public boolean isSynchronized(PriceListContext plc) {
        return false;
    }

    public boolean isO4Ready() {
        return false;
    }
}
