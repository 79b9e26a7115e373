/*
 * A mutable x,y pair whose coordinates both stay 0 until their setters are called.
 */
package br.com.dalvelio.realguitar;

/**
 * A point in scene coordinates.
 */
public class Coordenada {
	private float x;
	private float y;

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}
}
