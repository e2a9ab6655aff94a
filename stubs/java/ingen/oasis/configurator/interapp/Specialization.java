// Stand-in for the host's configurator feature base and registry.
package ingen.oasis.configurator.interapp;

public class Specialization {
    public static void add(istad.chs.supervisor.Specialization spec, Specialization feature) {
        spec.addFeature(feature);
    }
}
