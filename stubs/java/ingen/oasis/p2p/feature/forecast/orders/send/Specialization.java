// Stand-in for the host's own forecast orders send feature.
package ingen.oasis.p2p.feature.forecast.orders.send;

public class Specialization extends istad.chs.orders.Specialization {
}
