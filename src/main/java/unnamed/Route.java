/*
 * Value type holding an okhttp Address, a Proxy and a socket address in final fields, with
 * equality and hashing over all three.
 */
package unnamed;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Objects;
import okhttp3.Address;

public final class Route {
    public final Address address;
    public final Proxy proxy;
    public final InetSocketAddress socketAddress;

    public Route(Address address, Proxy proxy, InetSocketAddress socketAddress) {
        // A null socket address throws here; address and proxy are not checked, but equals and
        // hashCode dereference them.
        socketAddress.getClass();
        this.address = address;
        this.proxy = proxy;
        this.socketAddress = socketAddress;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof Route) && ((Route) obj).address.equals(this.address) && ((Route) obj).proxy.equals(this.proxy) && Objects.equals(((Route) obj).socketAddress, this.socketAddress);
    }

    @Override
    public final int hashCode() {
        // 527 is 17 × 31. For example, the result is ((address hash + 527) × 31 + proxy hash) × 31
        // + socket hash.
        return (((this.address.hashCode() + 527) * 31) + this.proxy.hashCode()) * 31 + this.socketAddress.hashCode();
    }

    @Override
    public final String toString() {
        // Only the socket address is shown.
        return "Route{" + this.socketAddress + "}";
    }
}
