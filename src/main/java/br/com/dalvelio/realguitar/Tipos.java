package br.com.dalvelio.realguitar;

/**
 * The guitar picked on the menu screen (0 violão, 1 fender, 2 gibson), kept for the solo and chord
 * screens it opens; -1 before the menu has set one.
 */
public class Tipos {
	private static int tipoEscolhido = -1;

	public static int getTipoEscolhido() {
		return tipoEscolhido;
	}

	public static void setTipoEscolhido(int tipoEscolhido) {
		Tipos.tipoEscolhido = tipoEscolhido;
	}
}
