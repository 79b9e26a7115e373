/*
 * Plain holder for six Sprite references, one per guitar string from ESmall to EBig, each exposed
 * through a getter and setter with no other logic.
 */
package br.com.dalvelio.realguitar;

import org.anddev.andengine.entity.sprite.Sprite;

/**
 * Fields start null until set, so reading a sprite before its setter runs gives null.
 */
public class ChordsEasyX {

    private Sprite xESmall;
    private Sprite xB;
    private Sprite xG;
    private Sprite xD;
    private Sprite xA;
    private Sprite xEBig;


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
