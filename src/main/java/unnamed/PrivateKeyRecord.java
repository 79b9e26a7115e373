/*
 * Record of a private key on a curve, held in final fields: the curve parameters, the private
 * value, an output encoder and an Integer version. The KeyBase getters expose all of these except
 * the private value.
 */
package unnamed;

import java.math.BigInteger;

public final class PrivateKeyRecord extends KeyBase {
    public final CurveParameters curveParams;
    public final OutputEncoder encoder;
    public final Integer version;
    public final BigInteger privateValue;

    public PrivateKeyRecord(CurveParameters curveParams, BigInteger privateValue, OutputEncoder encoder, Integer version) {
        this.curveParams = curveParams;
        this.privateValue = privateValue;
        this.encoder = encoder;
        this.version = version;
    }

    @Override
    public final Integer getVersion() {
        return this.version;
    }

    @Override
    public final KeyParameters getParameters() {
        return this.curveParams;
    }

    @Override
    public final OutputEncoder getEncoder() {
        return this.encoder;
    }
}
