/*
 * Stores four profile ability values as encoded text exactly as the setters receive them. Each
 * getter decodes its value through Encryption.decrypt on every call, and nothing is cached.
 */
package com.draratro.sel.dividida.model;

import com.draratro.sel.dividida.util.Encryption;

import java.io.Serializable;

/**
 * Modelo das Habilidades do perfil de um usuário
 */
public class UserExibitionAbility implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * The field names start with a capital letter, so the setters assign them without this; a
	 * getter on an unset field throws NullPointerException.
	 */
	private String Forca;	
	private String Folego;	
	private String Habilidade;	
	private String Velocidade;
	
	public String getForca() {
		return Encryption.decrypt(Forca.getBytes());
	}
	public String getFolego() {
		return Encryption.decrypt(Folego.getBytes());
	}
	public String getHabilidade() {
		return Encryption.decrypt(Habilidade.getBytes());
	}
	public String getVelocidade() {
		return Encryption.decrypt(Velocidade.getBytes());
	}
	public void setForca(String forca) {
		Forca = forca;
	}
	public void setFolego(String folego) {
		Folego = folego;
	}
	public void setHabilidade(String habilidade) {
		Habilidade = habilidade;
	}
	public void setVelocidade(String velocidade) {
		Velocidade = velocidade;
	}
	

}
