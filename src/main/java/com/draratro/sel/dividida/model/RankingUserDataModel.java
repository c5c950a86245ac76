/*
 * Holds one ranking entry as seven text fields. Each setter stores its value unchanged, and each
 * getter passes the stored text's bytes, taken in the platform default charset, to
 * Encryption.decrypt and returns the result. Setters therefore take the encoded form, and getters
 * give the decoded one.
 */
package com.draratro.sel.dividida.model;

import com.draratro.sel.dividida.util.Encryption;

import java.io.Serializable;

/**
 * Modelo de uma unidade de ranking
 */
public class RankingUserDataModel implements Serializable{
	
	/**
	 * Version marker for Java serialization; changing it makes instances serialized under the old
	 * value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	private String cadastroId;
	private String nivel;
	private String posicao;
	private String pontuacaoFinal;
	private String nome;
	private String sobrenome;
	private String foto;
	
	/**
	 * Calls getBytes on the field with no null check, so calling any getter before its setter
	 * throws NullPointerException.
	 */
	public String getCadastroId() {
		return Encryption.decrypt(cadastroId.getBytes());
	}
	public String getNivel() {
		return Encryption.decrypt(nivel.getBytes());
	}
	public String getPosicao() {
		return Encryption.decrypt(posicao.getBytes());
	}
	public String getPontuacaoFinal() {
		return Encryption.decrypt(pontuacaoFinal.getBytes());
	}
	public String getNome() {
		return Encryption.decrypt(nome.getBytes());
	}
	public String getSobrenome() {
		return Encryption.decrypt(sobrenome.getBytes());
	}
	public String getFoto() {
		return Encryption.decrypt(foto.getBytes());
	}
	public void setCadastroId(String cadastroId) {
		this.cadastroId = cadastroId;
	}
	public void setNivel(String nivel) {
		this.nivel = nivel;
	}
	public void setPosicao(String posicao) {
		this.posicao = posicao;
	}
	public void setPontuacaoFinal(String pontuacaoFinal) {
		this.pontuacaoFinal = pontuacaoFinal;
	}
	public void setNome(String nome) {
		this.nome = nome;
	}
	public void setSobrenome(String sobrenome) {
		this.sobrenome = sobrenome;
	}
	public void setFoto(String foto) {
		this.foto = foto;
	}

}
