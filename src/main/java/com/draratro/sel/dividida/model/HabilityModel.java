/*
 * Holds three text values, id, valor and titulo. Setters store input unchanged, and each getter
 * returns Encryption.decrypt over the stored bytes, throwing a NullPointerException if that field
 * was never set.
 */
package com.draratro.sel.dividida.model;

import com.draratro.sel.dividida.util.Encryption;

import java.io.Serializable;

public class HabilityModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String valor;
	private String titulo;
	
	public String getValor() {
		return Encryption.decrypt(valor.getBytes());
	}
	public void setValor(String valor) {
		this.valor = valor;
	}
	
	public String getId() {
		return Encryption.decrypt(id.getBytes());
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public String getTitulo() {
		return Encryption.decrypt(titulo.getBytes());
	}
	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}
}
