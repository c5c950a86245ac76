/*
 * Describes one profile shirt, including its style types and six colour fields, entirely as
 * encoded strings. Each setter stores its value unchanged, and each getter converts the stored
 * text to bytes in the platform default charset and returns Encryption.decrypt of them, repeating
 * the decode on every call. TypeShirt keeps the same style types as plain text, but every field
 * here must be decoded before use.
 */
package com.draratro.sel.dividida.model;

import com.draratro.sel.dividida.util.Encryption;

import java.io.Serializable;

/**
 * Modelo da Camisa do perfil
 */
public class UserExibitionShirt implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Every field needs its setter called before its getter, because a null field throws
	 * NullPointerException at getBytes.
	 */
	private String id;
	private String cor;
	private String pontuacao;
	private String divididaCamisa_id;
	private String tipoGola;
	private String tipoFaixa;
	private String tipoBrazao;
	private String tipoManga;
	private String cor1;
	private String cor2;
	private String cor3;
	private String cor4;
	private String cor5;
	
	public String getId() {
		return Encryption.decrypt(id.getBytes());
	}
	public String getCor() {
		return Encryption.decrypt(cor.getBytes());
	}
	public String getPontuacao() {
		return Encryption.decrypt(pontuacao.getBytes());
	}
	public String getDivididaCamisa_id() {
		return Encryption.decrypt(divididaCamisa_id.getBytes());
	}
	public String getTipoGola() {
		return Encryption.decrypt(tipoGola.getBytes());
	}
	public String getTipoFaixa() {
		return Encryption.decrypt(tipoFaixa.getBytes());
	}
	public String getTipoBrazao() {
		return Encryption.decrypt(tipoBrazao.getBytes());
	}
	public String getTipoManga() {
		return Encryption.decrypt(tipoManga.getBytes());
	}
	/**
	 * The five numbered colour getters are independent of each other: nothing requires them to be
	 * set in order or ties them to getCor.
	 */
	public String getCor1() {
		return Encryption.decrypt(cor1.getBytes());
	}
	public String getCor2() {
		return Encryption.decrypt(cor2.getBytes());
	}
	public String getCor3() {
		return Encryption.decrypt(cor3.getBytes());
	}
	public String getCor4() {
		return Encryption.decrypt(cor4.getBytes());
	}
	public String getCor5() {
		return Encryption.decrypt(cor5.getBytes());
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setCor(String cor) {
		this.cor = cor;
	}
	public void setPontuacao(String pontuacao) {
		this.pontuacao = pontuacao;
	}
	public void setDivididaCamisa_id(String divididaCamisa_id) {
		this.divididaCamisa_id = divididaCamisa_id;
	}
	public void setTipoGola(String tipoGola) {
		this.tipoGola = tipoGola;
	}
	public void setTipoFaixa(String tipoFaixa) {
		this.tipoFaixa = tipoFaixa;
	}
	public void setTipoBrazao(String tipoBrazao) {
		this.tipoBrazao = tipoBrazao;
	}
	public void setTipoManga(String tipoManga) {
		this.tipoManga = tipoManga;
	}
	public void setCor1(String cor1) {
		this.cor1 = cor1;
	}
	public void setCor2(String cor2) {
		this.cor2 = cor2;
	}
	public void setCor3(String cor3) {
		this.cor3 = cor3;
	}
	public void setCor4(String cor4) {
		this.cor4 = cor4;
	}
	public void setCor5(String cor5) {
		this.cor5 = cor5;
	}
}
