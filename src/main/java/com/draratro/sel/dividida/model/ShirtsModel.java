/*
 * Keeps a shirt's id, score and linked shirt id as encoded text: setters store values as given,
 * and getters return Encryption.decrypt of the stored bytes.
 */
package com.draratro.sel.dividida.model;

import com.draratro.sel.dividida.util.Encryption;

import java.io.Serializable;

public class ShirtsModel implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private String id;
	private String pontuacao;
	private String divididaCamisa_id;
	
	/**
	 * Each field must be set before it is read, because a null field throws NullPointerException
	 * at getBytes.
	 */
	public String getId() {
		return Encryption.decrypt(id.getBytes());
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPontuacao() {
		return Encryption.decrypt(pontuacao.getBytes());
	}
	public void setPontuacao(String pontuacao) {
		this.pontuacao = pontuacao;
	}
	public String getDivididaCamisa_id() {
		return Encryption.decrypt(divididaCamisa_id.getBytes());
	}
	public void setDivididaCamisa_id(String divididaCamisa_id) {
		this.divididaCamisa_id = divididaCamisa_id;
	}
	
}
