/*
 * Chooses a TlsSpec for each TLS connection attempt and configures the socket from it. State lives
 * in nextIndex between calls: each call picks the first compatible spec at or after it and moves
 * past it, so a retry tries the next one. The chosen spec's cipher suites and versions are
 * intersected with what the socket enables. TLS_FALLBACK_SCSV is appended when isFallback is set.
 * With no compatible spec left the call throws.
 */
package unnamed;

import java.net.UnknownServiceException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;

public final class TlsSpecSelector {

    public final List<TlsSpec> connectionSpecs;
    /**
     * Starts at 0. With specs A, B and C where only B and C fit the socket, the first call returns
     * B and sets this to 2, and the second returns C.
     */
    public int nextIndex;
    public boolean isFallback;
    /**
     * True after a call when a compatible spec remains beyond the one chosen, so another attempt
     * has something to try.
     */
    public boolean isTlsCompatible;

    public TlsSpecSelector(List<TlsSpec> list) {
        this.connectionSpecs = list;
    }

    // Picks the next spec the socket supports and applies its cipher suites and TLS versions to the socket.
    public final TlsSpec configureSecureSocket(SSLSocket sslSocket) throws UnknownServiceException {
        TlsSpec spec = null;
        int index = this.nextIndex;
        int size = this.connectionSpecs.size();
        while (index < size) {
            TlsSpec candidate = this.connectionSpecs.get(index);
            if (candidate.isCompatible(sslSocket)) {
                spec = candidate;
                this.nextIndex = index + 1;
                break;
            }
            index++;
        }
        if (spec != null) {
            boolean hasMoreCompatible = false;
            int nextCandidate = this.nextIndex;
            while (nextCandidate < size) {
                if (this.connectionSpecs.get(nextCandidate).isCompatible(sslSocket)) {
                    hasMoreCompatible = true;
                    break;
                }
                nextCandidate++;
            }
            this.isTlsCompatible = hasMoreCompatible;
            boolean fallback = this.isFallback;
            String[] specTlsVersions = spec.tlsVersionNames;
            String[] specCipherSuites = spec.cipherSuiteNames;
            String[] cipherSuitesIntersection;
            // A spec without a suite list keeps every suite the socket enables, and the same holds
            // for versions below.
            if (specCipherSuites != null) {
                String[] enabledCipherSuites = sslSocket.getEnabledCipherSuites();
                cipherSuitesIntersection = HttpUtil.intersect(enabledCipherSuites, specCipherSuites, CipherSuiteNames.NAME_ORDER);
            } else {
                cipherSuitesIntersection = sslSocket.getEnabledCipherSuites();
            }
            String[] tlsVersionsIntersection;
            if (specTlsVersions != null) {
                String[] enabledProtocols = sslSocket.getEnabledProtocols();
                tlsVersionsIntersection = HttpUtil.intersect(enabledProtocols, specTlsVersions, ComparableOrder.NATURAL);
            } else {
                tlsVersionsIntersection = sslSocket.getEnabledProtocols();
            }
            // The search runs over supported, not enabled, suites and leaves -1 when
            // TLS_FALLBACK_SCSV is absent.
            String[] supportedCipherSuites = sslSocket.getSupportedCipherSuites();
            String cipherOption = "TLS_FALLBACK_SCSV";
            NameComparator order = CipherSuiteNames.NAME_ORDER;
            int fallbackIndex = 0;
            int length = supportedCipherSuites.length;
            while (true) {
                if (fallbackIndex >= length) {
                    fallbackIndex = -1;
                    break;
                } else if (order.compare(supportedCipherSuites[fallbackIndex], cipherOption) == 0) {
                    break;
                } else {
                    fallbackIndex++;
                }
            }
            // Added only on fallback attempts the socket supports: three intersected suites become
            // four, with the signal suite last.
            if (fallback && fallbackIndex != -1) {
                String value = supportedCipherSuites[fallbackIndex];
                cipherSuitesIntersection = Arrays.copyOf(cipherSuitesIntersection, cipherSuitesIntersection.length + 1);
                cipherSuitesIntersection[cipherSuitesIntersection.length - 1] = value;
            }
            // Flags come from the chosen spec while the lists are replaced by the intersections,
            // and only non-null lists are written back to the socket.
            TlsSpecBuilder builder = new TlsSpecBuilder(0);
            builder.isTls = spec.isTls;
            builder.cipherSuiteNames = specCipherSuites;
            builder.tlsVersionNames = specTlsVersions;
            builder.supportsTlsExtensions = spec.supportsTlsExtensions;
            builder.setCipherSuites(Arrays.copyOf(cipherSuitesIntersection, cipherSuitesIntersection.length));
            builder.setTlsVersions(Arrays.copyOf(tlsVersionsIntersection, tlsVersionsIntersection.length));
            TlsSpec applied = builder.build();
            if (applied.tlsVersions() != null) {
                sslSocket.setEnabledProtocols(applied.tlsVersionNames);
            }
            if (applied.cipherSuites() != null) {
                sslSocket.setEnabledCipherSuites(applied.cipherSuiteNames);
            }
            // The chosen spec is returned, not the narrowed copy applied to the socket.
            return spec;
        }
        boolean fallback = this.isFallback;
        String modes = String.valueOf(this.connectionSpecs);
        String supportedProtocols = Arrays.toString(sslSocket.getEnabledProtocols());
        throw new UnknownServiceException("Unable to find acceptable protocols. isFallback=" + fallback + ", modes=" + modes
                + ", supported protocols=" + supportedProtocols);
    }
}
