/*
 * Groups six AndEngine sprites, one per guitar string from low E (xEBig) to high E (xESmall),
 * behind getter and setter pairs. No logic lives here; callers fill in and read the sprites.
 */
package br.com.dalvelio.realguitar.menu.chords;

import org.anddev.andengine.entity.sprite.Sprite;

public class ChordsEasyX {

    /**
     * Every sprite is null until its setter is called.
     */
    private Sprite xA;
    private Sprite xB;
    private Sprite xD;
    private Sprite xEBig;
    private Sprite xESmall;
    private Sprite xG;

    public Sprite getxESmall() {
        return xESmall;
    }

    public void setxESmall(Sprite xESmall) {
        this.xESmall = xESmall;
    }

    public Sprite getxB() {
        return xB;
    }

    public void setxB(Sprite xB) {
        this.xB = xB;
    }

    public Sprite getxG() {
        return xG;
    }

    public void setxG(Sprite xG) {
        this.xG = xG;
    }

    public Sprite getxD() {
        return xD;
    }

    public void setxD(Sprite xD) {
        this.xD = xD;
    }

    public Sprite getxA() {
        return xA;
    }

    public void setxA(Sprite xA) {
        this.xA = xA;
    }

    public Sprite getxEBig() {
        return xEBig;
    }

    public void setxEBig(Sprite xEBig) {
        this.xEBig = xEBig;
    }
}
