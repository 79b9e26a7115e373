/*
 * Holds six sprites, one per guitar string named as in the chord classes, through plain getters
 * and setters; the class neither creates nor draws them.
 */
package br.com.dalvelio.realguitar.menu.chords.legacy;

import org.anddev.andengine.entity.sprite.Sprite;

public class ChordsEasyX {
	
	/**
	 * Each field is null until its setter is called, so callers reading them must allow for null.
	 */
	private Sprite xA;
	private Sprite xB;
	private Sprite xD;
	private Sprite xEBig;
	private Sprite xESmall;
	private Sprite xG;
	
	public Sprite getxA() {
		return xA;
	}
	public Sprite getxB() {
		return xB;
	}
	public Sprite getxD() {
		return xD;
	}
	public Sprite getxEBig() {
		return xEBig;
	}
	public Sprite getxESmall() {
		return xESmall;
	}
	public Sprite getxG() {
		return xG;
	}
	public void setxA(Sprite xA) {
		this.xA = xA;
	}
	public void setxB(Sprite xB) {
		this.xB = xB;
	}
	public void setxD(Sprite xD) {
		this.xD = xD;
	}
	public void setxEBig(Sprite xEBig) {
		this.xEBig = xEBig;
	}
	public void setxESmall(Sprite xESmall) {
		this.xESmall = xESmall;
	}
	public void setxG(Sprite xG) {
		this.xG = xG;
	}
	
}
