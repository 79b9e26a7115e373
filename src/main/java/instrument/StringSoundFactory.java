package instrument;

import br.com.dalvelio.realguitar.audio.SoundId;
import br.com.dalvelio.realguitar.audio.StringNote;

/**
 * A string number 1..6 as a kind: the StringNote's ordinal plus one, 0 for no string.
 */
public final class StringSoundFactory {
    private StringSoundFactory() {
    }

    public static int toKind(int stringNo) {
        StringNote note = StringNote.fromNote(stringNo);
        return note == null ? 0 : note.ordinal() + 1;
    }

    public static SoundId toSoundId(int kind) {
        return StringNote.values()[kind - 1].getSoundId();
    }
}
