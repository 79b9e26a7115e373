/*
 * Turns touches on fretboard pads into note events for the solo screen. Each pad wraps an
 * AndEngine sprite whose touch handler either plays a sound and animates the sprite, or reports
 * string, fret and the pad's centre x to a shared IActivityBridge. The collaborators, the
 * per-pointer table lastPadPointers and the counter lastGlobalPlayId are static, so the setters
 * act on every pad and must run before a pad's first touch.
 */
package br.com.dalvelio.realguitar;

import android.content.Context;

import app.chord.SettingsStore;

import guitar.IActivityBridge;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class PadSolo {

	private boolean isPressionado;
	private Sprite sprite;
	private static IActivityBridge base;
	private float x;
	private int string;
	private static boolean secondTouch;
	/**
	 * Value of lastGlobalPlayId taken at this pad's latest press, compared on release to see
	 * whether another press came later.
	 */
	private int actualId;
	private static int lastGlobalPlayId;
	
	/**
	 * Pad held by each touch pointer ID; an ID of 20 or more throws inside the handler, which then
	 * returns false.
	 */
	private static PadSolo[] lastPadPointers = new PadSolo[20];
	private static Sons sons;
	private static Animate animate;

	/**
	 * The older solo screen's pad: a touch down plays its fret on its string and blinks its glow.
	 */
	public PadSolo(float x, float y, float width, float height, TextureRegion textureRegion, final int corda, final int casa) {
		sprite = new Sprite(x, y, width, height, textureRegion){
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.isActionDown()){
					sons.play(corda, casa, false);
					animate.animateSprite(this);
					return true;
				}
				return false;
			};
		};
		sprite.setAlpha(0);
	}

	public static void setSons(Sons sons) {
		PadSolo.sons = sons;
	}

	/**
	 * This overload sets animate for the first constructor; the IActivityBridge overload sets
	 * base.
	 */
	public static void setBase(Animate animate) {
		PadSolo.animate = animate;
	}

	/**
	 * Reports to base instead of playing sounds; each report passes the pad's current centre, so
	 * it follows setOffset.
	 */
	public PadSolo(float x, float y, float width, float height, TextureRegion textureRegion, final int string, final int fret, final Context context) {
		this.x = x;
		this.string = string;
		sprite = new Sprite(x, y, width, height, textureRegion){
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				try {
					if(pSceneTouchEvent.isActionDown()){ //Touch down
						isPressionado = true;
						// Records this pad for the pointer without releasing the pad the slot held
						// before.
						lastPadPointers[pSceneTouchEvent.getPointerID()] = PadSolo.this;
						base.checkNoteInput(string, fret, sprite.getX() + width / 2);
						// Pressing A then B gives A id 1 and B id 2.
						actualId = ++lastGlobalPlayId;
					}else if(pSceneTouchEvent.isActionMove() && !isPressionado && !isOut(this, pSceneTouchEvent.getX(), pSceneTouchEvent.getY())){ //Move
						isPressionado = true;
						setLastPadPointer(pSceneTouchEvent.getPointerID());
						base.checkNoteInput(string, fret, sprite.getX() + width / 2);
						actualId = ++lastGlobalPlayId;
					}else if(pSceneTouchEvent.isActionUp()){ //Touch up
						isPressionado = false;
						zeraLastPadPointer(pSceneTouchEvent.getPointerID());
						// Releasing A finds 1 != 2 and stays silent unless secondTouch is set;
						// releasing B with sustain off finds 2 == 2 and sends fret 99. With
						// sustain on, fret 99 goes out only when secondTouch is set.
						if(SettingsStore.getInstance(context).isSoloSustain() || actualId != lastGlobalPlayId){
							if(secondTouch){
								secondTouch = false;
								base.checkNoteInput(string, 99, sprite.getX() + width / 2);
							}
						}else
							base.checkNoteInput(string, 99, sprite.getX() + width / 2);
					}else if(isOut(this, pSceneTouchEvent.getX(), pSceneTouchEvent.getY())){
						isPressionado = false;
					}			

					// A move inside an already pressed pad matches no branch and keeps returning
					// true.
					return isPressionado;
				} catch (Exception e) {
					return false;
				}
			};
		};
	}
	
	public Sprite getSprite() {
		return sprite;
	}
	
	public static void setBase(IActivityBridge base) {
		PadSolo.base = base;
	}
	
	private void setLastPadPointer(int touch) {
		zeraLastPadPointer(touch);	
		lastPadPointers[touch] = PadSolo.this;
	}
	
	/**
	 * Only releases a different pad, compared by identity since equals isn't overridden; the slot
	 * keeps its reference.
	 */
	private void zeraLastPadPointer(int touch) {
		if(lastPadPointers[touch] != null){
			if(!lastPadPointers[touch].equals(PadSolo.this)) lastPadPointers[touch].setSolto();
		}
	}
	
	/**
	 * A point on an edge counts as inside.
	 */
	private boolean isOut(Sprite botao, float downX, float downY) {
		if(downX < botao.getX()) return true;
		else if(downX > botao.getX() + botao.getWidth()) return true;
		else if(downY < botao.getY()) return true;
		else if(downY > botao.getY() + botao.getHeight()) return true;
		else return false;
	}
	
	public void setSolto() {
		isPressionado = false;
	}

	/**
	 * Offsets don't accumulate: x 100 and offset 30 give 70.
	 */
	public void setOffset(float offset) {
		sprite.setPosition(x - offset, sprite.getY());
	}

	public static void setSecondTouch(boolean secondTouch) {
		PadSolo.secondTouch = secondTouch;		
	}

}
