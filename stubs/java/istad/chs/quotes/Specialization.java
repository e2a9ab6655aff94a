// Stand-in for the host's quotes feature base and registry.
package istad.chs.quotes;

public class Specialization {
    public static void add(istad.chs.supervisor.Specialization spec, Specialization feature) {
        spec.addFeature(feature);
    }
}
