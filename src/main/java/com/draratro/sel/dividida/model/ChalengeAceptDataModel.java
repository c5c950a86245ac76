/*
 * Carries two text values, camisaDesafiante and camisaDesafiado, which its getters and setters
 * store and return unchanged with no call to Encryption; both fields are also public, so they can
 * be written directly.
 */
package com.draratro.sel.dividida.model;

import java.io.Serializable;

public class ChalengeAceptDataModel implements Serializable {
	private static final long serialVersionUID = 1L;
	public String camisaDesafiante;
	public String camisaDesafiado;
	
	public String getCamisaDesafiante() {
		return camisaDesafiante;
	}
	public void setCamisaDesafiante(String camisaDesafiante) {
		this.camisaDesafiante = camisaDesafiante;
	}
	public String getCamisaDesafiado() {
		return camisaDesafiado;
	}
	public void setCamisaDesafiado(String camisaDesafiado) {
		this.camisaDesafiado = camisaDesafiado;
	}

}
