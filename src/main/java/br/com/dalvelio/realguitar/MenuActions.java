/*
 * Three callbacks an implementing class supplies; one takes an int.
 */
package br.com.dalvelio.realguitar;

public interface MenuActions
{
	public void iniciarSolo();
	public void iniciarChords();
	public void escolheTipo(int tipo);
}
