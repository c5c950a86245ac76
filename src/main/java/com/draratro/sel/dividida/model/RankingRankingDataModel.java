/*
 * Describes one ranking row with seven text fields: cadastroId, nivel, posicao, pontuacaoFinal,
 * nome, sobrenome and foto. Setters store input unchanged. Every getter returns Encryption.decrypt
 * over the stored bytes with no null or empty guard, so reading a field that was never set throws
 * a NullPointerException.
 */
package com.draratro.sel.dividida.model;

import com.draratro.sel.dividida.util.Encryption;

import java.io.Serializable;

public class RankingRankingDataModel implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private String cadastroId;
	private String nivel;
	private String posicao;
	private String pontuacaoFinal;
	private String nome;
	private String sobrenome;
	private String foto;
	
	public String getCadastroId() {
		return Encryption.decrypt(cadastroId.getBytes());
	}
	public String getNivel() {
		return Encryption.decrypt(nivel.getBytes());
	}
	/**
	 * posicao and pontuacaoFinal come back as text, so sorting or comparing them needs numeric
	 * parsing, since string order puts "10" before "9".
	 */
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
