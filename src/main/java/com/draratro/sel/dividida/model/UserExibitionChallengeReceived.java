/*
 * Represents one received challenge as five encoded strings: setters store them unchanged, and
 * getters decode them through Encryption.decrypt on each call. Its fields and methods match
 * UserExibitionChallengeSent one for one, and UserExibitionData keeps the two in separate lists.
 */
package com.draratro.sel.dividida.model;

import com.draratro.sel.dividida.util.Encryption;

import java.io.Serializable;

/**
 * Modelo de Desafio Recebido
 */
public class UserExibitionChallengeReceived implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private String divididaDesafio_id;
	private String status;	
	private String camisaDesafiante;	
	private String camisaDesafiado;	
	/**
	 * Text like the rest of the fields; its decoded value is returned as a String and is not
	 * converted to a boolean or a number.
	 */
	private String ganhei;
	
 
	/**
	 * Throws NullPointerException if the id was never set, as every getter in this class does.
	 */
	public String getDivididaDesafio_id() {
		return Encryption.decrypt(divididaDesafio_id.getBytes());
	}
	public String getStatus() {
		return Encryption.decrypt(status.getBytes());
	}
	public String getCamisaDesafiante() {
		return Encryption.decrypt(camisaDesafiante.getBytes());
	}
	public String getCamisaDesafiado() {
		return Encryption.decrypt(camisaDesafiado.getBytes());
	}
	public String getGanhei() {
		return Encryption.decrypt(ganhei.getBytes());
	}
	public void setDivididaDesafio_id(String divididaDesafio_id) {
		this.divididaDesafio_id = divididaDesafio_id;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setCamisaDesafiante(String camisaDesafiante) {
		this.camisaDesafiante = camisaDesafiante;
	}
	public void setCamisaDesafiado(String camisaDesafiado) {
		this.camisaDesafiado = camisaDesafiado;
	}
	public void setGanhei(String ganhei) {
		this.ganhei = ganhei;
	}	
	
}
