/*
 * Plays a single note of a Chord when run. The kind byte picks the string: 0 through 3 select
 * strings 5 down to 2, and any other value selects string 1. The fret text stored on the chord for
 * that string is parsed as an integer and passed to SoundManager.playNote along with the string
 * number. Each task therefore sounds one string, and several tasks are needed for a full chord.
 */
package unnamed;

public final class ParseAndDispatchTask implements Runnable {
   public final byte kind;
   public final Chord owner;

   public ParseAndDispatchTask(Chord owner, byte kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final void run() {
      byte kind = this.kind;
      Chord chord = this.owner;
      // Each branch checks the fret text and the SoundManager instance for null with getClass().
      // Fret text that is not a decimal integer makes Integer.parseInt throw NumberFormatException
      // before any note plays.
      switch(kind) {
         case 0:
            SoundManager manager = SoundManager.instance;
            String fret5 = chord.fretOnString5;
            fret5.getClass();
            int value5 = Integer.parseInt(fret5);
            manager.getClass();
            SoundManager.playNote(5, value5, true, null);
            return;
         case 1:
            manager = SoundManager.instance;
            String fret4 = chord.fretOnString4;
            fret4.getClass();
            int value4 = Integer.parseInt(fret4);
            manager.getClass();
            SoundManager.playNote(4, value4, true, null);
            return;
         case 2:
            manager = SoundManager.instance;
            String fret3 = chord.fretOnString3;
            fret3.getClass();
            int value3 = Integer.parseInt(fret3);
            manager.getClass();
            SoundManager.playNote(3, value3, true, null);
            return;
         case 3:
            manager = SoundManager.instance;
            String fret2 = chord.fretOnString2;
            fret2.getClass();
            int value2 = Integer.parseInt(fret2);
            manager.getClass();
            SoundManager.playNote(2, value2, true, null);
            return;
         default:
            manager = SoundManager.instance;
            String fret1 = chord.fretOnString1;
            fret1.getClass();
            int value1 = Integer.parseInt(fret1);
            manager.getClass();
            SoundManager.playNote(1, value1, true, null);
      }
   }
}
