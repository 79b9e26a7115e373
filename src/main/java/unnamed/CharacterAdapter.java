/*
 * Converts between single-character JSON strings and Character values, with JSON null in both
 * directions. Reading fails with the reader's location when the string is not exactly one
 * character long.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;

public class CharacterAdapter extends ValueAdapter {
    @Override
    public final Object read(TokenReader reader) {
        // Token kind 9 marks a null value.
        if (reader.peekKind() == 9) {
            reader.consumeNull();
            return null;
        }

        final var str = reader.nextString();

        // Only a length of one is accepted, so "a" becomes 'a', while "" or "ab" raises
        // JsonSyntaxException naming the string and where it was read.
        if (str.length() == 1) {
            return Character.valueOf(str.charAt(0));
        } else {
            throw new JsonSyntaxException(KeyPrefixer
                .concat("Expecting character, got: ", str, "; at ")
                .append(reader.location(true))
                .toString());
        }
    }

    @Override
    public final void write(TokenWriter writer, Object value) {
        // A null Character writes a JSON null, otherwise a one-character string.
        Character character = (Character)value;
        writer.value(character == null ? null : String.valueOf(character));
    }
}
