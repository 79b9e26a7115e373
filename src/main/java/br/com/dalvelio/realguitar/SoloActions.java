/*
 * Declares seven callbacks an implementer must provide, among them gravarNota taking a position
 * and a note.
 */
package br.com.dalvelio.realguitar;

public interface SoloActions {

	public void play();
	public void rec();
	public void stop();
	public void mudarEscala();
	public void mudarLetRing();
	public void voltar();
	public void gravarNota(int pos, int nota);
	
}
