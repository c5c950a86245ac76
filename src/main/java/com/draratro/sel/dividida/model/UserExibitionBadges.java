/*
 * Carries one profile badge as six encoded strings. Setters keep the text as received, and getters
 * convert it to bytes with the platform default charset and return what Encryption.decrypt makes
 * of them. The registration date and the image also come back only as strings, so any parsing is
 * left to the caller.
 */
package com.draratro.sel.dividida.model;

import com.draratro.sel.dividida.util.Encryption;

import java.io.Serializable;

/**
 * Modelo de um badge do perfil do usuário
 */
public class UserExibitionBadges implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private String badgesCadastroDescricao;
	private String badgesTitulo;
	private String badgesDescricao;
	private String badgesImagem;
	/**
	 * Stored as text like every other field; no date type or format is enforced here.
	 */
	private String badgesDataCadastro;
	private String badgesCategoriaTitulo;	

	/**
	 * Decodes on every call rather than caching the result, and a null field makes getBytes throw
	 * NullPointerException.
	 */
	public String getBadgesCadastroDescricao() {
		return Encryption.decrypt(badgesCadastroDescricao.getBytes());
	}
	public String getBadgesTitulo() {
		return Encryption.decrypt(badgesTitulo.getBytes());
	}
	public String getBadgesDescricao() {
		return Encryption.decrypt(badgesDescricao.getBytes());
	}
	public String getBadgesImagem() {
		return Encryption.decrypt(badgesImagem.getBytes());
	}
	public String getBadgesDataCadastro() {
		return Encryption.decrypt(badgesDataCadastro.getBytes());
	}
	public String getBadgesCategoriaTitulo() {
		return Encryption.decrypt(badgesCategoriaTitulo.getBytes());
	}
	public void setBadgesCadastroDescricao(String badgesCadastroDescricao) {
		this.badgesCadastroDescricao = badgesCadastroDescricao;
	}
	public void setBadgesTitulo(String badgesTitulo) {
		this.badgesTitulo = badgesTitulo;
	}
	public void setBadgesDescricao(String badgesDescricao) {
		this.badgesDescricao = badgesDescricao;
	}
	public void setBadgesImagem(String badgesImagem) {
		this.badgesImagem = badgesImagem;
	}
	public void setBadgesDataCadastro(String badgesDataCadastro) {
		this.badgesDataCadastro = badgesDataCadastro;
	}
	public void setBadgesCategoriaTitulo(String badgesCategoriaTitulo) {
		this.badgesCategoriaTitulo = badgesCategoriaTitulo;
	}	
	
}
