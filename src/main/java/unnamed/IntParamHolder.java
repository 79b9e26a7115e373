/*
 * Final IntParamBase that only forwards its initial int value.
 */
package unnamed;

public final class IntParamHolder extends IntParamBase implements IntParam {
    public IntParamHolder(int initial) {
        super(initial);
    }
}
