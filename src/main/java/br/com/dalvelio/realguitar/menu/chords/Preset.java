/*
 * Holds one preset row: its id, its name, eight chord id slots and a desc text. DatabaseHelper
 * fills it from the presets table, where desc is the slot chord names joined with " / ". It writes
 * the name and slots back on insert and update.
 */
package br.com.dalvelio.realguitar.menu.chords;

public class Preset {

    private int id;
    private String name;
    /**
     * Slots start at -1, so a slot never set keeps -1, and addPreset and updatePreset store that
     * value as text.
     */
    private int chord1 = -1;
    private int chord2 = -1;
    private int chord3 = -1;
    private int chord4 = -1;
    private int chord5 = -1;
    private int chord6 = -1;
    private int chord7 = -1;
    private int chord8 = -1;

    /**
     * Built by DatabaseHelper's query and never written back by addPreset or updatePreset.
     */
    private String desc;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getChord1() {
        return chord1;
    }

    public void setChord1(int chord1) {
        this.chord1 = chord1;
    }

    public int getChord2() {
        return chord2;
    }

    public void setChord2(int chord2) {
        this.chord2 = chord2;
    }

    public int getChord3() {
        return chord3;
    }

    public void setChord3(int chord3) {
        this.chord3 = chord3;
    }

    public int getChord4() {
        return chord4;
    }

    public void setChord4(int chord4) {
        this.chord4 = chord4;
    }

    public int getChord5() {
        return chord5;
    }

    public void setChord5(int chord5) {
        this.chord5 = chord5;
    }

    public int getChord6() {
        return chord6;
    }

    public void setChord6(int chord6) {
        this.chord6 = chord6;
    }

    public int getChord7() {
        return chord7;
    }

    public void setChord7(int chord7) {
        this.chord7 = chord7;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getChord8() {
        return chord8;
    }

    public void setChord8(int chord8) {
        this.chord8 = chord8;
    }

}
