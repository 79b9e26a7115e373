/*
 * Reads a JSON value as a BigInteger and writes a BigInteger back. A null token is consumed and
 * returned as null; any other token is taken as string text, validated and parsed, and a failure
 * is reported with the reader's path.
 */
package unnamed;

import java.math.BigInteger;

public class BigIntegerTypeAdapter extends TypeAdapterBase {
    @Override // unnamed.TypeAdapterBase
    public final Object read(JsonReaderInput jsonReaderInput) {
        if (jsonReaderInput.peek() == 9) {
            jsonReaderInput.nextNull();
            return null;
        }
        String nextString = jsonReaderInput.nextString();
        try {
            // A NumberFormatException from the validator or from the BigInteger constructor
            // reaches the catch below, so text such as "1.5" ends in a report and a null result.
            NumberValidator.validate(nextString);
            return new BigInteger(nextString);
        } catch (NumberFormatException e) {
            ParseErrorReporter.report(IdGenerator.concat("Failed parsing '", nextString, "' as BigInteger; at path "), jsonReaderInput.getPath(), e);
            return null;
        }
    }

    @Override // unnamed.TypeAdapterBase
    public final void write(JsonWriterOutput jsonWriterOutput, Object obj) {
        jsonWriterOutput.value((BigInteger) obj);
    }
}
