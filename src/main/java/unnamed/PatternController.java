/*
 * Keeps eight track players, eight sample slots, eight pattern slots and the current mode,
 * numbered 1 to 8. When setMode receives a new mode, it sets every existing track to state 0 and
 * the matching track to state 1. It may hand that track to the host activity and may play a
 * randomly pitched noise. It then shows the matching sample slot if the settings' mode is 0. reset
 * clears all twenty-four references and sets the mode to 0, so they stay null until other code
 * assigns them. setMode swallows any exception.
 */
package unnamed;

import br.com.dalvelio.realguitar.MainActivity;

import java.util.Random;

import ralvaria.com.kolbaudiolib.player.OboePlayer;

public final class PatternController {
    /**
     * Passed to GuitarSettings to read the settings' mode; host receives selectTrack and showSlot
     * calls.
     */
    public final MainActivity context;
    public final MainActivity host;
    public TrackPlayer track1;
    public TrackPlayer track2;
    public TrackPlayer track3;
    public TrackPlayer track4;
    public TrackPlayer track5;
    public TrackPlayer track6;
    public TrackPlayer track7;
    public TrackPlayer track8;
    public SampleSlot slot1;
    public SampleSlot slot2;
    public SampleSlot slot3;
    public SampleSlot slot4;
    public SampleSlot slot5;
    public SampleSlot slot6;
    public SampleSlot slot7;
    public SampleSlot slot8;
    public PatternSlot pattern1;
    public PatternSlot pattern2;
    public PatternSlot pattern3;
    public PatternSlot pattern4;
    public PatternSlot pattern5;
    public PatternSlot pattern6;
    public PatternSlot pattern7;
    public PatternSlot pattern8;
    /**
     * 0 after reset means no mode is selected; setMode compares against this value to detect a
     * change.
     */
    public int currentMode;

    public PatternController(MainActivity host, MainActivity context) {
        this.host = host;
        this.context = context;
        // Starts every new controller with null players and slots and mode 0.
        reset();
    }

    public final SampleSlot getSlot(int mode) {
        switch (mode) {
            case 1:
                return this.slot1;
            case 2:
                return this.slot2;
            case 3:
                return this.slot3;
            case 4:
                return this.slot4;
            case 5:
                return this.slot5;
            case 6:
                return this.slot6;
            case 7:
                return this.slot7;
            case 8:
                return this.slot8;
            // Modes outside 1 to 8, including 0, get a fresh SampleSlot. Modes 1 to 8 return the
            // stored field, which is null until assigned.
            default:
                return new SampleSlot();
        }
    }

    public final void reset() {
        this.track1 = null;
        this.track2 = null;
        this.track3 = null;
        this.track4 = null;
        this.track5 = null;
        this.track6 = null;
        this.track7 = null;
        this.track8 = null;
        this.slot1 = null;
        this.slot2 = null;
        this.slot3 = null;
        this.slot4 = null;
        this.slot5 = null;
        this.slot6 = null;
        this.slot7 = null;
        this.slot8 = null;
        this.pattern1 = null;
        this.pattern2 = null;
        this.pattern3 = null;
        this.pattern4 = null;
        this.pattern5 = null;
        this.pattern6 = null;
        this.pattern7 = null;
        this.pattern8 = null;
        this.currentMode = 0;
    }

    public final void setMode(int mode, boolean mute) {
        try {
            // Calling again with the same mode skips the track states and the sound but still
            // reaches the slot display below.
            if (mode != this.currentMode) {
                this.currentMode = mode;
                // Every existing track is put into state 0 first, so at most one track is left in
                // state 1 afterwards.
                TrackPlayer trackPlayer = this.track1;
                if (trackPlayer != null) {
                    trackPlayer.setState(0);
                }
                TrackPlayer trackPlayer2 = this.track2;
                if (trackPlayer2 != null) {
                    trackPlayer2.setState(0);
                }
                TrackPlayer trackPlayer3 = this.track3;
                if (trackPlayer3 != null) {
                    trackPlayer3.setState(0);
                }
                TrackPlayer trackPlayer4 = this.track4;
                if (trackPlayer4 != null) {
                    trackPlayer4.setState(0);
                }
                TrackPlayer trackPlayer5 = this.track5;
                if (trackPlayer5 != null) {
                    trackPlayer5.setState(0);
                }
                TrackPlayer trackPlayer6 = this.track6;
                if (trackPlayer6 != null) {
                    trackPlayer6.setState(0);
                }
                TrackPlayer trackPlayer7 = this.track7;
                if (trackPlayer7 != null) {
                    trackPlayer7.setState(0);
                }
                TrackPlayer trackPlayer8 = this.track8;
                if (trackPlayer8 != null) {
                    trackPlayer8.setState(0);
                }
                switch (this.currentMode) {
                    case 1:
                        TrackPlayer trackPlayer9 = this.track1;
                        if (trackPlayer9 != null) {
                            trackPlayer9.setState(1);
                            // The host also selects the newly active track only when the settings'
                            // mode is 1; a null track skips both steps.
                            if (GuitarSettings.Companion.getInstance(this.context).getMode() == 1) {
                                this.host.selectTrack(this.track1);
                                break;
                            }
                        }
                        break;
                    case 2:
                        TrackPlayer trackPlayer10 = this.track2;
                        if (trackPlayer10 != null) {
                            trackPlayer10.setState(1);
                            if (GuitarSettings.Companion.getInstance(this.context).getMode() == 1) {
                                this.host.selectTrack(this.track2);
                                break;
                            }
                        }
                        break;
                    case 3:
                        TrackPlayer trackPlayer11 = this.track3;
                        if (trackPlayer11 != null) {
                            trackPlayer11.setState(1);
                            if (GuitarSettings.Companion.getInstance(this.context).getMode() == 1) {
                                this.host.selectTrack(this.track3);
                                break;
                            }
                        }
                        break;
                    case 4:
                        TrackPlayer trackPlayer12 = this.track4;
                        if (trackPlayer12 != null) {
                            trackPlayer12.setState(1);
                            if (GuitarSettings.Companion.getInstance(this.context).getMode() == 1) {
                                this.host.selectTrack(this.track4);
                                break;
                            }
                        }
                        break;
                    case 5:
                        TrackPlayer trackPlayer13 = this.track5;
                        if (trackPlayer13 != null) {
                            trackPlayer13.setState(1);
                            if (GuitarSettings.Companion.getInstance(this.context).getMode() == 1) {
                                this.host.selectTrack(this.track5);
                                break;
                            }
                        }
                        break;
                    case 6:
                        TrackPlayer trackPlayer14 = this.track6;
                        if (trackPlayer14 != null) {
                            trackPlayer14.setState(1);
                            if (GuitarSettings.Companion.getInstance(this.context).getMode() == 1) {
                                this.host.selectTrack(this.track6);
                                break;
                            }
                        }
                        break;
                    case 7:
                        TrackPlayer trackPlayer15 = this.track7;
                        if (trackPlayer15 != null) {
                            trackPlayer15.setState(1);
                            if (GuitarSettings.Companion.getInstance(this.context).getMode() == 1) {
                                this.host.selectTrack(this.track7);
                                break;
                            }
                        }
                        break;
                    case 8:
                        TrackPlayer trackPlayer16 = this.track8;
                        if (trackPlayer16 != null) {
                            trackPlayer16.setState(1);
                            if (GuitarSettings.Companion.getInstance(this.context).getMode() == 1) {
                                this.host.selectTrack(this.track8);
                                break;
                            }
                        }
                        break;
                }
                // Unless mute is set, a noise plays two times in three: nextInt(3) returns 0, 1 or
                // 2, and only 0 skips it.
                if (!mute && new Random().nextInt(3) != 0) {
                    int track = SoundEngine.currentTrack;
                    // Random pitch of 0 to 2 semitones.
                    float pitch = (float) Math.pow(1.059463094359d, new Random().nextInt(3));
                    // Exponents 0, 1 and 2 give pitch factors of 1, about 1.0595 and about 1.1225.
                    // The noise plays at SoundEngine.volume on both sides, and nothing plays if no
                    // player is registered for NOISE.
                    AudioPlayer player = (AudioPlayer) SoundEngine.soundPlayers.get(SoundType.NOISE);
                    if (player != null) {
                        ((OboePlayer) player).play(pitch, SoundEngine.volume, SoundEngine.volume);
                    }
                }
            }
            // Runs whether or not the mode changed. When the settings' mode is 0, the host shows
            // the slot for the requested mode, which may be null or a fresh slot.
            if (GuitarSettings.Companion.getInstance(this.context).getMode() == 0) {
                this.host.showSlot(getSlot(mode));
            }
        } catch (Exception ignored) {
        }
    }
}
