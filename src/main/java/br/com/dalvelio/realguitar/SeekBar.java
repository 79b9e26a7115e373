/*
 * Draws a horizontal slider: a background sprite with a square indicator attached as its child,
 * and reports the indicator's position to a SeekBarListener as a fraction from 0 to 1. Dragging
 * the indicator moves it and notifies the listener, and indicatorOn0 resets it; both call the
 * listener, which must be set first.
 */
package br.com.dalvelio.realguitar;

import android.view.MotionEvent;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class SeekBar {
	private float max;
	private float min;
	private float x;
	private float indicadorSize;
	private Sprite fundo;
	private Sprite indicador;
	private float percent = 0;
	private SeekBarListener seekBarListener;
	
	public SeekBar(float x, float y, float width, float height, float indicadorSize, TextureRegion fundo, TextureRegion indicador) {
		this.indicadorSize = indicadorSize;
		this.x = x;
		// min and max are the end positions of the indicator's centre: width 200 and indicadorSize
		// 20 give 10 and 190.
		min = indicadorSize / 2;
		max = width - indicadorSize / 2;
		this.fundo = new Sprite(x, y, width, height, fundo){
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// The background consumes no touches.
				return false;
			}
		};
		// Child coordinates are relative to the bar; this y centres the indicator vertically.
		this.indicador = new Sprite(0, (0 + height / 2) - (indicadorSize / 2), indicadorSize, indicadorSize, indicador){
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) return true;
				else if(pSceneTouchEvent.getAction() == MotionEvent.ACTION_MOVE){		
					// The scene X minus the bar's x gives the position along the bar. It is clamped
					// to min..max before use.
					if(pSceneTouchEvent.getX() - SeekBar.this.x > SeekBar.this.max) setIndicadorPos(SeekBar.this.max);
					else if(pSceneTouchEvent.getX() - SeekBar.this.x < SeekBar.this.min) setIndicadorPos(SeekBar.this.min);
					else setIndicadorPos(pSceneTouchEvent.getX() - SeekBar.this.x);
					return true;
				}
				return false;
			}
		};
		this.fundo.attachChild(this.indicador);
	}

	private void setIndicadorPos(float x) {
		indicador.setPosition(x - indicadorSize / 2, indicador.getY());
		// With min 10 and max 190, a touch 100 past the bar's x puts the left edge at 90 and
		// percent at 0.5.
		percent = (x - min) / (max - min);
		seekBarListener.percentChange(percent);
	}
	
	public Sprite getSprite() {
        return fundo;
	}

	public Sprite getIndicador() {
		return indicador;
	}
	
	public void setSeekBarListener(SeekBarListener seekBarListener) {
		this.seekBarListener = seekBarListener;
	}

	public void indicatorOn0() {
		percent = 0;
		// A left edge of 0 puts the centre at min, which matches percent 0.
		indicador.setPosition(0, indicador.getY());
		seekBarListener.percentChange(percent);
	}
	
	public interface SeekBarListener{
		public void percentChange(float percent);
	}
}
