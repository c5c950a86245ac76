/*
 * Holds one entry of a result list as three text values, habilidade, desafiado and desafiante;
 * setters store input unchanged and each getter returns Encryption.decrypt over the stored bytes,
 * so the field must be set first or getBytes throws a NullPointerException.
 */
package com.draratro.sel.dividida.model;

import com.draratro.sel.dividida.util.Encryption;

import java.io.Serializable;

public class ChalengeResultFinalDataWinners implements Serializable{

	private static final long serialVersionUID = 1092548957361051737L;

	private String habilidade;
	private String desafiado;
	private String desafiante;
	
	public String getHabilidade() {
		return Encryption.decrypt(habilidade.getBytes());
	}
	public String getDesafiado() {
		return Encryption.decrypt(desafiado.getBytes());
	}
	public String getDesafiante() {
		return Encryption.decrypt(desafiante.getBytes());
	}
	public void setHabilidade(String habilidade) {
		this.habilidade = habilidade;
	}	
	public void setDesafiado(String desafiado) {
		this.desafiado = desafiado;
	}
	public void setDesafiante(String desafiante) {
		this.desafiante = desafiante;
	}	
}
