/*
 * Stores each texture region of the chord pad screen in a private field with a plain getter and
 * setter pair, and adds nothing else to TextureRegions. No field has an initial value, so a getter
 * read before its setter has run returns null. The chord regions are forty-eight fields, four
 * variants for each of twelve roots, followed by twelve key regions and a few control regions. No
 * setter checks its argument, so passing null clears a region.
 */
package br.com.dalvelio.realguitar;

import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * The chord pad screen's texture regions, set while its resources load and read when its sprites
 * are built; the header and logo are the game scene's members.
 */
public class TextureRegionsChords extends TextureRegions {
	/**
	 * botaoVoltar, brilho and fundo are single regions tied to no root, unlike the chord and key
	 * fields below.
	 */
	private TextureRegion botaoVoltar;
	private TextureRegion brilho;
	private TextureRegion fundo;
	/**
	 * Chord regions come four per root in the fixed order plain, Menor, Dim, 5, with roots running
	 * from C up to B in semitone order, 48 fields in all.
	 */
	private TextureRegion chordC;
	private TextureRegion chordCMenor;
	private TextureRegion chordCDim;
	private TextureRegion chordC5;
	/**
	 * Sharp roots carry the word Sharp in the name, so C sharp's four regions are chordCSharp,
	 * chordCSharpMenor, chordCSharpDim and chordCSharp5.
	 */
	private TextureRegion chordCSharp;
	private TextureRegion chordCSharpMenor;
	private TextureRegion chordCSharpDim;
	private TextureRegion chordCSharp5;
	private TextureRegion chordD;
	private TextureRegion chordDMenor;
	private TextureRegion chordDDim;
	private TextureRegion chordD5;
	private TextureRegion chordDSharp;
	private TextureRegion chordDSharpMenor;
	private TextureRegion chordDSharpDim;
	private TextureRegion chordDSharp5;
	/**
	 * E has no sharp fields, so chordE5 is followed directly by chordF; the same holds for B,
	 * which closes the chord block.
	 */
	private TextureRegion chordE;
	private TextureRegion chordEMenor;
	private TextureRegion chordEDim;
	private TextureRegion chordE5;
	private TextureRegion chordF;
	private TextureRegion chordFMenor;
	private TextureRegion chordFDim;
	private TextureRegion chordF5;
	private TextureRegion chordFSharp;
	private TextureRegion chordFSharpMenor;
	private TextureRegion chordFSharpDim;
	private TextureRegion chordFSharp5;
	private TextureRegion chordG;
	private TextureRegion chordGMenor;
	private TextureRegion chordGDim;
	private TextureRegion chordG5;
	private TextureRegion chordGSharp;
	private TextureRegion chordGSharpMenor;
	private TextureRegion chordGSharpDim;
	private TextureRegion chordGSharp5;
	private TextureRegion chordA;
	private TextureRegion chordAMenor;
	private TextureRegion chordADim;
	private TextureRegion chordA5;
	private TextureRegion chordASharp;
	private TextureRegion chordASharpMenor;
	private TextureRegion chordASharpDim;
	private TextureRegion chordASharp5;
	/**
	 * There is no flat spelling, so a root such as B flat is only reachable through its sharp
	 * field, chordASharp.
	 */
	private TextureRegion chordB;
	private TextureRegion chordBMenor;
	private TextureRegion chordBDim;
	private TextureRegion chordB5;
	/**
	 * Twelve key regions follow, one per root in the same C to B order as the chords, with no
	 * Menor, Dim or 5 variants.
	 */
	private TextureRegion keyC;
	private TextureRegion keyCSharp;
	private TextureRegion keyD;
	private TextureRegion keyDSharp;
	private TextureRegion keyE;
	private TextureRegion keyF;
	private TextureRegion keyFSharp;
	private TextureRegion keyG;
	private TextureRegion keyGSharp;
	private TextureRegion keyA;
	private TextureRegion keyASharp;
	private TextureRegion keyB;
	/**
	 * botaoKey, the two powerChord states and keyCustom sit outside the per-root pattern.
	 * powerChordOn and powerChordOff are separate regions, so code showing the current state has
	 * to pick one of the two getters.
	 */
	private TextureRegion botaoKey;
	private TextureRegion powerChordOn;
	private TextureRegion powerChordOff;
	/**
	 * keyCustom stands beside the twelve fixed key regions rather than among them.
	 */
	private TextureRegion keyCustom;

	/**
	 * Returns the stored reference as is, with no default substituted, so it is null until
	 * setBotaoVoltar has run.
	 */
	public TextureRegion getBotaoVoltar() {
		return botaoVoltar;
	}

	/**
	 * Setters overwrite without any check, so a second call replaces the region and a null
	 * argument clears it.
	 */
	public void setBotaoVoltar(TextureRegion botaoVoltar) {
		this.botaoVoltar = botaoVoltar;
	}

	public TextureRegion getBrilho() {
		return brilho;
	}

	public void setBrilho(TextureRegion brilho) {
		this.brilho = brilho;
	}

	public TextureRegion getFundo() {
		return fundo;
	}

	public void setFundo(TextureRegion fundo) {
		this.fundo = fundo;
	}

	/**
	 * The chord getters from here to getChordB5 all follow one pattern. The class offers no
	 * indexed lookup, so a caller that picks a region by root and variant must map that pair to
	 * one of these 48 methods itself.
	 */
	public TextureRegion getChordC() {
		return chordC;
	}

	public void setChordC(TextureRegion chordC) {
		this.chordC = chordC;
	}

	public TextureRegion getChordCMenor() {
		return chordCMenor;
	}

	public void setChordCMenor(TextureRegion chordCMenor) {
		this.chordCMenor = chordCMenor;
	}

	public TextureRegion getChordCDim() {
		return chordCDim;
	}

	public void setChordCDim(TextureRegion chordCDim) {
		this.chordCDim = chordCDim;
	}

	public TextureRegion getChordC5() {
		return chordC5;
	}

	/**
	 * Setting one variant of a root leaves that root's other three variants as they were.
	 */
	public void setChordC5(TextureRegion chordC5) {
		this.chordC5 = chordC5;
	}

	public TextureRegion getChordCSharp() {
		return chordCSharp;
	}

	public void setChordCSharp(TextureRegion chordCSharp) {
		this.chordCSharp = chordCSharp;
	}

	public TextureRegion getChordCSharpMenor() {
		return chordCSharpMenor;
	}

	public void setChordCSharpMenor(TextureRegion chordCSharpMenor) {
		this.chordCSharpMenor = chordCSharpMenor;
	}

	public TextureRegion getChordCSharpDim() {
		return chordCSharpDim;
	}

	public void setChordCSharpDim(TextureRegion chordCSharpDim) {
		this.chordCSharpDim = chordCSharpDim;
	}

	public TextureRegion getChordCSharp5() {
		return chordCSharp5;
	}

	public void setChordCSharp5(TextureRegion chordCSharp5) {
		this.chordCSharp5 = chordCSharp5;
	}

	public TextureRegion getChordD() {
		return chordD;
	}

	public void setChordD(TextureRegion chordD) {
		this.chordD = chordD;
	}

	public TextureRegion getChordDMenor() {
		return chordDMenor;
	}

	public void setChordDMenor(TextureRegion chordDMenor) {
		this.chordDMenor = chordDMenor;
	}

	public TextureRegion getChordDDim() {
		return chordDDim;
	}

	public void setChordDDim(TextureRegion chordDDim) {
		this.chordDDim = chordDDim;
	}

	public TextureRegion getChordD5() {
		return chordD5;
	}

	public void setChordD5(TextureRegion chordD5) {
		this.chordD5 = chordD5;
	}

	public TextureRegion getChordDSharp() {
		return chordDSharp;
	}

	public void setChordDSharp(TextureRegion chordDSharp) {
		this.chordDSharp = chordDSharp;
	}

	public TextureRegion getChordDSharpMenor() {
		return chordDSharpMenor;
	}

	public void setChordDSharpMenor(TextureRegion chordDSharpMenor) {
		this.chordDSharpMenor = chordDSharpMenor;
	}

	public TextureRegion getChordDSharpDim() {
		return chordDSharpDim;
	}

	public void setChordDSharpDim(TextureRegion chordDSharpDim) {
		this.chordDSharpDim = chordDSharpDim;
	}

	public TextureRegion getChordDSharp5() {
		return chordDSharp5;
	}

	public void setChordDSharp5(TextureRegion chordDSharp5) {
		this.chordDSharp5 = chordDSharp5;
	}

	public TextureRegion getChordE() {
		return chordE;
	}

	public void setChordE(TextureRegion chordE) {
		this.chordE = chordE;
	}

	public TextureRegion getChordEMenor() {
		return chordEMenor;
	}

	public void setChordEMenor(TextureRegion chordEMenor) {
		this.chordEMenor = chordEMenor;
	}

	public TextureRegion getChordEDim() {
		return chordEDim;
	}

	public void setChordEDim(TextureRegion chordEDim) {
		this.chordEDim = chordEDim;
	}

	public TextureRegion getChordE5() {
		return chordE5;
	}

	public void setChordE5(TextureRegion chordE5) {
		this.chordE5 = chordE5;
	}

	public TextureRegion getChordF() {
		return chordF;
	}

	public void setChordF(TextureRegion chordF) {
		this.chordF = chordF;
	}

	public TextureRegion getChordFMenor() {
		return chordFMenor;
	}

	public void setChordFMenor(TextureRegion chordFMenor) {
		this.chordFMenor = chordFMenor;
	}

	public TextureRegion getChordFDim() {
		return chordFDim;
	}

	public void setChordFDim(TextureRegion chordFDim) {
		this.chordFDim = chordFDim;
	}

	public TextureRegion getChordF5() {
		return chordF5;
	}

	public void setChordF5(TextureRegion chordF5) {
		this.chordF5 = chordF5;
	}

	public TextureRegion getChordFSharp() {
		return chordFSharp;
	}

	public void setChordFSharp(TextureRegion chordFSharp) {
		this.chordFSharp = chordFSharp;
	}

	public TextureRegion getChordFSharpMenor() {
		return chordFSharpMenor;
	}

	public void setChordFSharpMenor(TextureRegion chordFSharpMenor) {
		this.chordFSharpMenor = chordFSharpMenor;
	}

	public TextureRegion getChordFSharpDim() {
		return chordFSharpDim;
	}

	public void setChordFSharpDim(TextureRegion chordFSharpDim) {
		this.chordFSharpDim = chordFSharpDim;
	}

	public TextureRegion getChordFSharp5() {
		return chordFSharp5;
	}

	public void setChordFSharp5(TextureRegion chordFSharp5) {
		this.chordFSharp5 = chordFSharp5;
	}

	public TextureRegion getChordG() {
		return chordG;
	}

	public void setChordG(TextureRegion chordG) {
		this.chordG = chordG;
	}

	public TextureRegion getChordGMenor() {
		return chordGMenor;
	}

	public void setChordGMenor(TextureRegion chordGMenor) {
		this.chordGMenor = chordGMenor;
	}

	public TextureRegion getChordGDim() {
		return chordGDim;
	}

	public void setChordGDim(TextureRegion chordGDim) {
		this.chordGDim = chordGDim;
	}

	public TextureRegion getChordG5() {
		return chordG5;
	}

	public void setChordG5(TextureRegion chordG5) {
		this.chordG5 = chordG5;
	}

	public TextureRegion getChordGSharp() {
		return chordGSharp;
	}

	public void setChordGSharp(TextureRegion chordGSharp) {
		this.chordGSharp = chordGSharp;
	}

	public TextureRegion getChordGSharpMenor() {
		return chordGSharpMenor;
	}

	public void setChordGSharpMenor(TextureRegion chordGSharpMenor) {
		this.chordGSharpMenor = chordGSharpMenor;
	}

	public TextureRegion getChordGSharpDim() {
		return chordGSharpDim;
	}

	public void setChordGSharpDim(TextureRegion chordGSharpDim) {
		this.chordGSharpDim = chordGSharpDim;
	}

	public TextureRegion getChordGSharp5() {
		return chordGSharp5;
	}

	public void setChordGSharp5(TextureRegion chordGSharp5) {
		this.chordGSharp5 = chordGSharp5;
	}

	public TextureRegion getChordA() {
		return chordA;
	}

	public void setChordA(TextureRegion chordA) {
		this.chordA = chordA;
	}

	public TextureRegion getChordAMenor() {
		return chordAMenor;
	}

	public void setChordAMenor(TextureRegion chordAMenor) {
		this.chordAMenor = chordAMenor;
	}

	public TextureRegion getChordADim() {
		return chordADim;
	}

	public void setChordADim(TextureRegion chordADim) {
		this.chordADim = chordADim;
	}

	public TextureRegion getChordA5() {
		return chordA5;
	}

	public void setChordA5(TextureRegion chordA5) {
		this.chordA5 = chordA5;
	}

	public TextureRegion getChordASharp() {
		return chordASharp;
	}

	public void setChordASharp(TextureRegion chordASharp) {
		this.chordASharp = chordASharp;
	}

	public TextureRegion getChordASharpMenor() {
		return chordASharpMenor;
	}

	public void setChordASharpMenor(TextureRegion chordASharpMenor) {
		this.chordASharpMenor = chordASharpMenor;
	}

	public TextureRegion getChordASharpDim() {
		return chordASharpDim;
	}

	public void setChordASharpDim(TextureRegion chordASharpDim) {
		this.chordASharpDim = chordASharpDim;
	}

	public TextureRegion getChordASharp5() {
		return chordASharp5;
	}

	public void setChordASharp5(TextureRegion chordASharp5) {
		this.chordASharp5 = chordASharp5;
	}

	public TextureRegion getChordB() {
		return chordB;
	}

	public void setChordB(TextureRegion chordB) {
		this.chordB = chordB;
	}

	public TextureRegion getChordBMenor() {
		return chordBMenor;
	}

	public void setChordBMenor(TextureRegion chordBMenor) {
		this.chordBMenor = chordBMenor;
	}

	public TextureRegion getChordBDim() {
		return chordBDim;
	}

	public void setChordBDim(TextureRegion chordBDim) {
		this.chordBDim = chordBDim;
	}

	public TextureRegion getChordB5() {
		return chordB5;
	}

	public void setChordB5(TextureRegion chordB5) {
		this.chordB5 = chordB5;
	}

	/**
	 * The key getters and setters repeat the chord accessor pattern for the twelve key fields, in
	 * the same root order.
	 */
	public TextureRegion getKeyC() {
		return keyC;
	}

	public void setKeyC(TextureRegion keyC) {
		this.keyC = keyC;
	}

	public TextureRegion getKeyCSharp() {
		return keyCSharp;
	}

	public void setKeyCSharp(TextureRegion keyCSharp) {
		this.keyCSharp = keyCSharp;
	}

	public TextureRegion getKeyD() {
		return keyD;
	}

	public void setKeyD(TextureRegion keyD) {
		this.keyD = keyD;
	}

	public TextureRegion getKeyDSharp() {
		return keyDSharp;
	}

	public void setKeyDSharp(TextureRegion keyDSharp) {
		this.keyDSharp = keyDSharp;
	}

	public TextureRegion getKeyE() {
		return keyE;
	}

	public void setKeyE(TextureRegion keyE) {
		this.keyE = keyE;
	}

	public TextureRegion getKeyF() {
		return keyF;
	}

	public void setKeyF(TextureRegion keyF) {
		this.keyF = keyF;
	}

	public TextureRegion getKeyFSharp() {
		return keyFSharp;
	}

	public void setKeyFSharp(TextureRegion keyFSharp) {
		this.keyFSharp = keyFSharp;
	}

	public TextureRegion getKeyG() {
		return keyG;
	}

	public void setKeyG(TextureRegion keyG) {
		this.keyG = keyG;
	}

	public TextureRegion getKeyGSharp() {
		return keyGSharp;
	}

	public void setKeyGSharp(TextureRegion keyGSharp) {
		this.keyGSharp = keyGSharp;
	}

	public TextureRegion getKeyA() {
		return keyA;
	}

	public void setKeyA(TextureRegion keyA) {
		this.keyA = keyA;
	}

	public TextureRegion getKeyASharp() {
		return keyASharp;
	}

	public void setKeyASharp(TextureRegion keyASharp) {
		this.keyASharp = keyASharp;
	}

	public TextureRegion getKeyB() {
		return keyB;
	}

	public void setKeyB(TextureRegion keyB) {
		this.keyB = keyB;
	}

	/**
	 * botaoKey is stored apart from both the twelve key regions and keyCustom.
	 */
	public TextureRegion getBotaoKey() {
		return botaoKey;
	}

	public void setBotaoKey(TextureRegion botaoKey) {
		this.botaoKey = botaoKey;
	}

	public TextureRegion getPowerChordOn() {
		return powerChordOn;
	}

	/**
	 * Setting the on region leaves the off region untouched, and the reverse also holds, so each
	 * state must be loaded on its own.
	 */
	public void setPowerChordOn(TextureRegion powerChordOn) {
		this.powerChordOn = powerChordOn;
	}

	public TextureRegion getPowerChordOff() {
		return powerChordOff;
	}

	public void setPowerChordOff(TextureRegion powerChordOff) {
		this.powerChordOff = powerChordOff;
	}

	/**
	 * This is the last accessor pair, and like every other one it returns null until its setter
	 * has run.
	 */
	public TextureRegion getKeyCustom() {
		return keyCustom;
	}

	public void setKeyCustom(TextureRegion keyCustom) {
		this.keyCustom = keyCustom;
	}
}
