/*
 * Private fields, each with one getter and one setter. Every getter is null until its setter has
 * run, and afterwards returns the region last set. Setting a field again replaces its region
 * without any check.
 */
package br.com.dalvelio.realguitar;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * The solo screen's texture regions, set while its resources load and read when its sprites are
 * built; the header, logo and record buttons are the game scene's members.
 */
public class TextureRegionsSolo extends TextureRegions {
	private TextureRegion botaoVoltar;
	/**
	 * fundo1 and fundo2 are two independent regions; setting one leaves the other as it was.
	 */
	private TextureRegion fundo1;
	private TextureRegion fundo2;
	private TextureRegion setaEsquerda;
	private TextureRegion setaDireita;
	private TextureRegion brilho;
	/**
	 * leRingOn and leRingOff form an On/Off pair like the menu's buttons and are set separately.
	 */
	private TextureRegion leRingOn;
	private TextureRegion leRingOff;

	public TextureRegion getBotaoVoltar() {
		return botaoVoltar;
	}

	public void setBotaoVoltar(TextureRegion botaoVoltar) {
		this.botaoVoltar = botaoVoltar;
	}

	public TextureRegion getFundo1() {
		return fundo1;
	}

	public void setFundo1(TextureRegion fundo1) {
		this.fundo1 = fundo1;
	}

	public TextureRegion getFundo2() {
		return fundo2;
	}

	public void setFundo2(TextureRegion fundo2) {
		this.fundo2 = fundo2;
	}

	public TextureRegion getSetaEsquerda() {
		return setaEsquerda;
	}

	public void setSetaEsquerda(TextureRegion setaEsquerda) {
		this.setaEsquerda = setaEsquerda;
	}

	public TextureRegion getSetaDireita() {
		return setaDireita;
	}

	public void setSetaDireita(TextureRegion setaDireita) {
		this.setaDireita = setaDireita;
	}

	public TextureRegion getBrilho() {
		return brilho;
	}

	public void setBrilho(TextureRegion brilho) {
		this.brilho = brilho;
	}

	public TextureRegion getLeRingOn() {
		return leRingOn;
	}

	public void setLeRingOn(TextureRegion leRingOn) {
		this.leRingOn = leRingOn;
	}

	public TextureRegion getLeRingOff() {
		return leRingOff;
	}

	public void setLeRingOff(TextureRegion leRingOff) {
		this.leRingOff = leRingOff;
	}
}
