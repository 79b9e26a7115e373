/*
 * Abstract holder whose only member is a shared InstanceProvider created once when the class
 * loads.
 */
package unnamed;

public abstract class ConstantsHolder {
    public static final InstanceProvider defaultInstance = new InstanceProvider((byte) 2);
}
