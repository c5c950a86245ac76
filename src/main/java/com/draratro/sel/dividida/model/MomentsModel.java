/*
 * Holds titulo, subtitulo and imagem as text. Setters store input unchanged, and each getter
 * returns Encryption.decrypt over the stored bytes, so an unset field makes its getter throw a
 * NullPointerException.
 */
package com.draratro.sel.dividida.model;

import com.draratro.sel.dividida.util.Encryption;

import java.io.Serializable;

public class MomentsModel implements Serializable{
	
	private static final long serialVersionUID = 1L;

	private String titulo;
	private String subtitulo;
	private String imagem;
	
	public String getTitulo() {
		return Encryption.decrypt(titulo.getBytes());
	}
	public String getSubtitulo() {
		return Encryption.decrypt(subtitulo.getBytes());
	}
	public String getImagem() {
		return Encryption.decrypt(imagem.getBytes());
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}
	public void setSubtitulo(String subtitulo) {
		this.subtitulo = subtitulo;
	}
	public void setImagem(String imagem) {
		this.imagem = imagem;
	}

}
