/*
 * Contract that turns a Request into a Response in one transform call.
 */
package unnamed;

public interface Transformer {
    Response transform(Request request);
}
