/*
 * Holds seven chord selections as static ints shared across the whole process, read and written
 * through static getters and setters without creating an instance. Nothing here persists the
 * values: they start at 0 and last only while the class stays loaded. Callers must use the setters
 * to store a choice before reading it through the matching getter.
 */
package br.com.dalvelio.realguitar;

public class CustomPrefs
{
	private static int chord1;
	private static int chord2;
	private static int chord3;
	private static int chord4;
	private static int chord5;
	private static int chord6;
	private static int chord7;
	
	public static int getChord1()
	{
		return chord1;
	}
	public static void setChord1(int chord1)
	{
		CustomPrefs.chord1 = chord1;
	}
	public static int getChord2()
	{
		return chord2;
	}
	public static void setChord2(int chord2)
	{
		CustomPrefs.chord2 = chord2;
	}
	public static int getChord3()
	{
		return chord3;
	}
	public static void setChord3(int chord3)
	{
		CustomPrefs.chord3 = chord3;
	}
	public static int getChord4()
	{
		return chord4;
	}
	public static void setChord4(int chord4)
	{
		CustomPrefs.chord4 = chord4;
	}
	public static int getChord5()
	{
		return chord5;
	}
	public static void setChord5(int chord5)
	{
		CustomPrefs.chord5 = chord5;
	}
	public static int getChord6()
	{
		return chord6;
	}
	public static void setChord6(int chord6)
	{
		CustomPrefs.chord6 = chord6;
	}
	public static int getChord7()
	{
		return chord7;
	}
	public static void setChord7(int chord7)
	{
		CustomPrefs.chord7 = chord7;
	}
}
