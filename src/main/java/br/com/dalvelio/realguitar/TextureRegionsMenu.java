/*
 * Holds the menu screen's regions as plain fields: each getter returns whatever its setter last
 * stored, and null before that. So the loader has to run every setter before any sprite is built
 * from a getter. Nothing checks or copies a region on the way in or out.
 */
package br.com.dalvelio.realguitar;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * The menu screen's texture regions, set while its resources load and read when its sprites are
 * built; the header, logo and chords button are the game scene's members.
 */
public class TextureRegionsMenu extends TextureRegions {
	private TextureRegion fundo;
	/**
	 * Each guitar button has a separate On and Off region. A loader must set both fields of a
	 * pair, since neither setter touches the other.
	 */
	private TextureRegion botaoViolaoOn;
	private TextureRegion botaoViolaoOff;
	private TextureRegion botaoFenderOn;
	private TextureRegion botaoFenderOff;
	private TextureRegion botaoGibsonOn;
	private TextureRegion botaoGibsonOff;
	/**
	 * Unlike the guitar buttons, botaoSolo has a single region with no On/Off pair.
	 */
	private TextureRegion botaoSolo;

	public TextureRegion getFundo() {
		return fundo;
	}

	public void setFundo(TextureRegion fundo) {
		this.fundo = fundo;
	}

	public TextureRegion getBotaoViolaoOn() {
		return botaoViolaoOn;
	}

	public void setBotaoViolaoOn(TextureRegion botaoViolaoOn) {
		this.botaoViolaoOn = botaoViolaoOn;
	}

	public TextureRegion getBotaoViolaoOff() {
		return botaoViolaoOff;
	}

	public void setBotaoViolaoOff(TextureRegion botaoViolaoOff) {
		this.botaoViolaoOff = botaoViolaoOff;
	}

	public TextureRegion getBotaoFenderOn() {
		return botaoFenderOn;
	}

	public void setBotaoFenderOn(TextureRegion botaoFenderOn) {
		this.botaoFenderOn = botaoFenderOn;
	}

	public TextureRegion getBotaoFenderOff() {
		return botaoFenderOff;
	}

	public void setBotaoFenderOff(TextureRegion botaoFenderOff) {
		this.botaoFenderOff = botaoFenderOff;
	}

	public TextureRegion getBotaoGibsonOn() {
		return botaoGibsonOn;
	}

	public void setBotaoGibsonOn(TextureRegion botaoGibsonOn) {
		this.botaoGibsonOn = botaoGibsonOn;
	}

	public TextureRegion getBotaoGibsonOff() {
		return botaoGibsonOff;
	}

	public void setBotaoGibsonOff(TextureRegion botaoGibsonOff) {
		this.botaoGibsonOff = botaoGibsonOff;
	}

	public TextureRegion getBotaoSolo() {
		return botaoSolo;
	}

	public void setBotaoSolo(TextureRegion botaoSolo) {
		this.botaoSolo = botaoSolo;
	}
}
