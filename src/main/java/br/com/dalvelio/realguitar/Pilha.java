package br.com.dalvelio.realguitar;

public class Pilha {

	/**
	 * posicao[0] is the newest value; the first two adds return the initial 0.
	 */
	private int[] posicao = {0, 0};
	
	// Keeps the last two values; returns the one pushed out
	public int add(int p){
		int ret=posicao[1];
		posicao[1]=posicao[0];
		posicao[0]=p;
		return ret;
	}
}
