// Stand-in for the host's P2P settings model.
package ingen.oasis.p2p.supervisor.configuration;

public class ConfigurationWorkgroupModel {
}
