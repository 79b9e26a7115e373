/*
 * Stores one chord diagram as six int values, one for each numbered string, read and changed
 * through plain getters and setters.
 */
package br.com.dalvelio.realguitar;

public class DiagramaChord {
	
	int corda1;
	int corda2;
	int corda3;
	int corda4;
	int corda5;
	int corda6;
	
	/**
	 * Parameters run from string 6 down to string 1, the reverse of the field order, so new
	 * DiagramaChord(0, 3, 2, 0, 1, 0) sets corda6 = 0, corda5 = 3 and corda1 = 0.
	 */
	public DiagramaChord(int corda6, int corda5, int corda4, int corda3, int corda2, int corda1) {
		
		super();
		this.corda1 = corda1;
		this.corda2 = corda2;
		this.corda3 = corda3;
		this.corda4 = corda4;
		this.corda5 = corda5;
		this.corda6 = corda6;
	}
	
	public int getCorda1() {
		return corda1;
	}
	
	public void setCorda1(int corda1) {
		this.corda1 = corda1;
	}
	
	public int getCorda2() {
		return corda2;
	}
	
	public void setCorda2(int corda2) {
		this.corda2 = corda2;
	}
	
	public int getCorda3() {
		return corda3;
	}
	
	public void setCorda3(int corda3) {
		this.corda3 = corda3;
	}
	
	public int getCorda4() {
		return corda4;
	}
	
	public void setCorda4(int corda4) {
		this.corda4 = corda4;
	}
	
	public int getCorda5() {
		return corda5;
	}
	
	public void setCorda5(int corda5) {
		this.corda5 = corda5;
	}
	
	public int getCorda6() {
		return corda6;
	}
	
	public void setCorda6(int corda6) {
		this.corda6 = corda6;
	}

}
