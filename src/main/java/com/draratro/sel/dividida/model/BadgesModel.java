/*
 * Holds one badge as five text fields whose setters store input unchanged. getId, getTitulo,
 * getTipo, getDescricao and getImagem return Encryption.decrypt over the stored bytes, while
 * getIdX, getTituloX, getTipoNoEncript and getImagemX return the stored text as is. No getter
 * checks for null, so a decoding getter called before its setter throws a NullPointerException.
 */
package com.draratro.sel.dividida.model;

import com.draratro.sel.dividida.util.Encryption;

import java.io.Serializable;

public class BadgesModel implements Serializable {
	private static final long serialVersionUID = 2732980998117677450L;
	private String id;
	private String titulo;
	private String tipo;
	private String descricao;
	private String imagem;

	public String getId() {
		// getBytes uses the platform default charset, so that charset shapes the bytes handed to
		// decrypt.
		return Encryption.decrypt(id.getBytes());
	}
	public String getIdX() {
		return id;
	}
	public String getTitulo() {
		return Encryption.decrypt(titulo.getBytes());
	}
	
	public String getTituloX() {
		return titulo;
	}
	
	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
	public String getTipo() {
		return Encryption.decrypt(tipo.getBytes());
	}
	public String getTipoNoEncript() {
		return tipo;
	}
	
	public String getDescricao() {
		return Encryption.decrypt(descricao.getBytes());
	}
	public String getImagem() {
		return Encryption.decrypt(imagem.getBytes());
	}
	public String getImagemX() {
		return (imagem);
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	public void setImagem(String imagem) {
		this.imagem = imagem;
	}

}
