/*
 * Adapter factory whose matchesSocket reports no socket as matching, whatever
 * ProviderSocketSupport.supported holds. create ignores the socket and returns a new
 * ProviderSocketAdapter.
 */
package unnamed;

import javax.net.ssl.SSLSocket;

public final class SocketAdapterFactory
        implements TlsAdapterFactory {
    @Override
    public final boolean matchesSocket(SSLSocket sslSocket) {
        boolean supported = ProviderSocketSupport.supported;
        return false;
    }

    @Override
    public final TlsSocketAdapter create(SSLSocket sslSocket) {
        return new ProviderSocketAdapter();
    }
}
