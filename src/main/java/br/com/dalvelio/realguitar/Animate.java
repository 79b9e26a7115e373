package br.com.dalvelio.realguitar;

import org.anddev.andengine.entity.sprite.Sprite;

/**
 * Screens that blink a pad's glow sprite when it is played.
 */
public interface Animate {
	public void animateSprite(Sprite sprite);
}
