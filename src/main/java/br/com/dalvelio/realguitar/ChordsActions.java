package br.com.dalvelio.realguitar;

/**
 * Operations the chord pad screen's controls call back into.
 */
public interface ChordsActions {
	public void voltar();
	public void mudarKey();
	public void mudarPowerChord();
}
