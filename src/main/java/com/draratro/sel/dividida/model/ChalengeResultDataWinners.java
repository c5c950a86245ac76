/*
 * Pairs two text values, desafiado and desafiante, whose setters store input unchanged and whose
 * getters return Encryption.decrypt over the stored bytes; either getter throws a
 * NullPointerException if its field was never set.
 */
package com.draratro.sel.dividida.model;

import com.draratro.sel.dividida.util.Encryption;

import java.io.Serializable;

public class ChalengeResultDataWinners implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String desafiado;
	private String desafiante;
	
	public String getDesafiado() {
		return Encryption.decrypt(desafiado.getBytes());
	}
	public void setDesafiado(String desafiado) {
		this.desafiado = desafiado;
	}
	public String getDesafiante() {
		return Encryption.decrypt(desafiante.getBytes());
	}
	public void setDesafiante(String desafiante) {
		this.desafiante = desafiante;
	}

}
