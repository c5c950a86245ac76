/*
 * Describes one challenge entry with twelve text fields whose setters store input unchanged, and
 * every getter returns Encryption.decrypt over the stored bytes. Only getTempoRestante guards its
 * input: it returns an empty string for a null or empty tempoRestante and decodes otherwise. The
 * other eleven getters throw a NullPointerException if their field was never set. The pontos
 * fields are text, so callers must parse the decoded value before comparing numbers.
 */
package com.draratro.sel.dividida.model;

import com.draratro.sel.dividida.util.Encryption;

import java.io.Serializable;

public class ChallengeReceivedList implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String divididaDesafio_id;
	private String status;
	private String dataCadastro;
	private String pontosCamisaDesafiante;
	private String pontosCamisaDesafiado;
	private String camisaDesafiante;
	private String fotoDesafiante;
	private String camisaDesafiado;
	private String fotoDesafiado;
	private String ganhei;
	private String tempoRestante;
	private String novo;
	
	/**
	 * Has no guard, unlike getTempoRestante, so an entry with no novo value fails when read.
	 */
	public String getNovo() {
		return Encryption.decrypt(novo.getBytes());
	}
	
	public String getTempoRestante() {
		// Example: after setTempoRestante(null) or setTempoRestante(""), this returns "" without
		// calling decrypt.
		if (tempoRestante == null) {
			return "";
		}
		// The null check has to come first, because calling equals on a null field would throw a
		// NullPointerException.
		if (tempoRestante.equals("")) {
			return "";
		}
		return Encryption.decrypt(tempoRestante.getBytes());
	}
	
	public void setNovo(String novo) {
		this.novo = novo;
	}
	
	public void setTempoRestante(String tempoRestante) {
		this.tempoRestante = tempoRestante;
	}
	
	public String getDivididaDesafio_id() {
		return Encryption.decrypt(divididaDesafio_id.getBytes());
	}
	public String getStatus() {
		return Encryption.decrypt(status.getBytes());
	}
	public String getDataCadastro() {
		return Encryption.decrypt(dataCadastro.getBytes());
	}
	public String getPontosCamisaDesafiante() {
		return Encryption.decrypt(pontosCamisaDesafiante.getBytes());
	}
	public String getPontosCamisaDesafiado() {
		return Encryption.decrypt(pontosCamisaDesafiado.getBytes());
	}
	public String getCamisaDesafiante() {
		return Encryption.decrypt(camisaDesafiante.getBytes());
	}
	public String getCamisaDesafiado() {
		return Encryption.decrypt(camisaDesafiado.getBytes());
	}
	public String getFotoDesafiante() {
		return Encryption.decrypt(fotoDesafiante.getBytes());
	}
	public String getFotoDesafiado() {
		return Encryption.decrypt(fotoDesafiado.getBytes());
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
	public void setDataCadastro(String dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	public void setPontosCamisaDesafiante(String pontosCamisaDesafiante) {
		this.pontosCamisaDesafiante = pontosCamisaDesafiante;
	}
	public void setPontosCamisaDesafiado(String pontosCamisaDesafiado) {
		this.pontosCamisaDesafiado = pontosCamisaDesafiado;
	}
	public void setCamisaDesafiante(String camisaDesafiante) {
		this.camisaDesafiante = camisaDesafiante;
	}
	public void setCamisaDesafiado(String camisaDesafiado) {
		this.camisaDesafiado = camisaDesafiado;
	}
	public void setFotoDesafiante(String fotoDesafiante) {
		this.fotoDesafiante = fotoDesafiante;
	}
	public void setFotoDesafiado(String fotoDesafiado) {
		this.fotoDesafiado = fotoDesafiado;
	}
	public void setGanhei(String ganhei) {
		this.ganhei = ganhei;
	}
}
