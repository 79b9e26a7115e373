/*
 * Wraps a sprite that turns touches into guitar sounds. The first constructor sends a touch down
 * to the static ChordsController and animates the sprite only when that call returns true. The
 * second tracks each pad's pressed state per pointer, so a finger sliding onto a string pad plays
 * it once and releases the pad it left. Both read static fields, so setChordsController and the
 * matching setBase overload must run before any touch reaches a pad.
 */
package br.com.dalvelio.realguitar;

import guitar.IActivityBridge;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class PadChords {
	private Sprite sprite;
	private boolean isPressionado;
	private static IActivityBridge base;
	/**
	 * Indexed by touch pointer ID, holding the pad each finger last pressed; IDs of 20 or more
	 * throw, which the second constructor's catch turns into false.
	 */
	private static PadChords lastPadPointers[] = new PadChords[20];
	private static ChordsController chordsController;
	private static Animate animate;

	/**
	 * The older chord screen's pad: a touch down plays its string of its chord and, when that
	 * string sounds, blinks its glow. A chord's name is built with -1, -1: it sounds nothing and
	 * stays shown.
	 */
	public PadChords(float pX, float pY, float pWidth, float pHeight,
					 TextureRegion pTextureRegion, final int corda, final int acorde) {
		sprite = new Sprite(pX, pY, pWidth, pHeight, pTextureRegion) {
			@Override
			public boolean onAreaTouched(
					TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					if (chordsController.tocarAcorde(acorde, corda)) {
						animate.animateSprite(this);
						return true;
					}
				}
				return false;
			}
		};
		if (corda > 0) {
			sprite.setAlpha(0);
		}
	}

	public static void setChordsController(ChordsController chordsController) {
		PadChords.chordsController = chordsController;
	}

	public static void setBase(Animate animate) {
		PadChords.animate = animate;
	}

	public PadChords(float pX, float pY, float pWidth, float pHeight,
					 TextureRegion pTextureRegion, final int corda, final int acorde,
					 final boolean isStrum) {
		sprite = new Sprite(pX, pY, pWidth, pHeight, pTextureRegion) {
			@Override
			public boolean onAreaTouched(
					TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				try {
					if (pSceneTouchEvent.isActionDown()) {
						isPressionado = true;
						lastPadPointers[pSceneTouchEvent.getPointerID()] = PadChords.this;
						if (isStrum) {
							base.playChordPreview(acorde);
						} else {
							base.playNote(corda, acorde, pSceneTouchEvent.getX());
						}
					} else if (pSceneTouchEvent.isActionMove() &&
							!isPressionado && !isOut(this, pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
						isPressionado = true;
						setLastPadPointer(pSceneTouchEvent.getPointerID());
						if (!isStrum) base.playNote(corda, acorde, pSceneTouchEvent.getX());
					} else if (pSceneTouchEvent.isActionUp()) {
						setSolto();
						zeraLastPadPointer(pSceneTouchEvent.getPointerID());
					} else if (isOut(this, pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
						setSolto();
					}
					// The pressed state is the return value, so a pressed pad consumes the event.
					return isPressionado;
				} catch (Exception e) {
					return false;
				}
			}
		};
		// Culling skips drawing the sprite while it lies off screen.
		sprite.setCullingEnabled(true);
	}

	public Sprite getSprite() {
		return sprite;
	}

	public static void setBase(IActivityBridge base) {
		PadChords.base = base;
	}
	
	private void setLastPadPointer(int pointerId) {
		zeraLastPadPointer(pointerId);
		lastPadPointers[pointerId]=this;
	}

	// Releases the pad previously held by this pointer, if it was another one
	private void zeraLastPadPointer(int pointerId) {
		if (lastPadPointers[pointerId]!=null && !lastPadPointers[pointerId].equals(this)){
			lastPadPointers[pointerId].setSolto();
		}
	}
	
	private boolean isOut(Sprite boundSprite, float x, float y) {
		// Compared in scene coordinates against the sprite's unrotated box; touches on an edge
		// count as inside.
		if (x < boundSprite.getX() || x > (boundSprite.getX() + boundSprite.getWidth()) ||
				y < boundSprite.getY() || y > (boundSprite.getY() + boundSprite.getHeight())) return true;
		return false;
	}

	public void setSolto() {
		isPressionado = false;
	}
}
