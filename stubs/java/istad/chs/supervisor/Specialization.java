// Stand-in for the host's manufacturer specialization base and its list of registered specializations.
package istad.chs.supervisor;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

public abstract class Specialization {
    static final ArrayList<Specialization> alSpecializations = new ArrayList<>();
    final ArrayList<Object> alFeatures = new ArrayList<>();
    String strManufacturerID;

    public static void register(Specialization spec) {
        alSpecializations.add(spec);
        spec.register();
    }

    /** The specialization named by the manufacturer's specialization module (the latest registered), set up for that manufacturer. */
    public static Specialization getSpecialization(CHSC_MANUFACTURERS mfg) {
        Specialization found = null;
        for (Specialization spec : alSpecializations) {
            if (spec.getName().equalsIgnoreCase(mfg.getSpecializationModule())) found = spec;
        }
        if (found != null) found.setManufacturerID(mfg.getManufacturerID());
        return found;
    }

    public abstract void register();

    public abstract String getName();

    public abstract String getReleaseTag();

    public abstract void configure(Component cmp, CHSC_MANUFACTURERS mfg);

    public void setManufacturerID(String strManufacturerID) {
        this.strManufacturerID = strManufacturerID;
    }

    /** Kept by the feature registries, in the order added. */
    public void addFeature(Object feature) {
        alFeatures.add(feature);
    }

    public <T> List<T> getFeatures(Class<T> type) {
        return alFeatures.stream().filter(type::isInstance).map(type::cast).toList();
    }
}
