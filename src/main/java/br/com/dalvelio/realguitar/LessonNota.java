package br.com.dalvelio.realguitar;

public class LessonNota {
	private int corda;
	private int casa;
	/**
	 * How long the note lasts in its lesson, in ms: the time to the lesson's next note.
	 */
	public int duration;
	
	public int getCorda() {
		return corda;
	}
	public void setCorda(int corda) {
		this.corda = corda;
	}
	public int getCasa() {
		return casa;
	}
	public void setCasa(int casa) {
		this.casa = casa;
	}
	
	public LessonNota(int corda, int casa) {
		this.corda = corda;
		this.casa = casa;
	}
	
	public boolean isEqual(LessonNota aulinhaNota) {
		if (corda==aulinhaNota.getCorda() && casa == aulinhaNota.getCasa()) return true;
		return false;
	}
}
