/*
 * Mutable holder of one palette row: an id and five colour strings, each set by its own setter.
 * Values are kept exactly as passed, with no validation and no adding or stripping of '#'.
 */
package com.draratro.sel.dividida.model;

import java.io.Serializable;

/**
 * A colour palette of the local shirts database (table paletes). Colours are hex text without the
 * leading '#', stored and returned unchanged, with no Encryption.decrypt step.
 */
public class Paleta implements Serializable {

	private static final long serialVersionUID = 1L;

	private String paleta_id;
	private String cor1;
	private String cor2;
	private String cor3;
	private String cor4;
	private String cor5;

	/**
	 * Setters accept null or any text; nothing here checks that a colour is valid hex.
	 */
	public void setPaleta_id(String paleta_id) {
		this.paleta_id = paleta_id;
	}
	public String getCor1() {
		return cor1;
	}
	public void setCor1(String cor1) {
		this.cor1 = cor1;
	}
	public String getCor2() {
		return cor2;
	}
	public void setCor2(String cor2) {
		this.cor2 = cor2;
	}
	public String getCor3() {
		return cor3;
	}
	public void setCor3(String cor3) {
		this.cor3 = cor3;
	}
	public void setCor4(String cor4) {
		this.cor4 = cor4;
	}
	public String getCor5() {
		return cor5;
	}
	public void setCor5(String cor5) {
		this.cor5 = cor5;
	}
}
