// Stand-in for the host's own forecast quotes send feature.
package ingen.oasis.p2p.feature.forecast.quotes.send;

public class Specialization extends istad.chs.quotes.Specialization {
}
