/*
 * Describes one entry with ten text fields whose setters store input unchanged. getId,
 * getDivididaCamisa_id and getType return the stored text as is. The other seven getters return
 * Encryption.decrypt over the stored bytes and throw a NullPointerException if their field was
 * never set.
 */
package com.draratro.sel.dividida.model;

import com.draratro.sel.dividida.util.Encryption;

import java.io.Serializable;

public class FairPlayReceivedList implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String id;
	private String data_pedido;
	private String camisa;
	private String divididaCamisa_id;
	private String status;
	private String pontuacao;
	private String nome;
	private String sobrenome;
	private String foto;
	private String type;

	
	public String getType(){
		return type;
	}
	
	public void setType(String type){
		this.type = type;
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
	
	/**
	 * Returned undecoded, unlike most fields, so the value keeps whatever form setId received;
	 * divididaCamisa_id and type behave the same way.
	 */
	public String getId() {		
		return id;
	}
	public String getData_pedido() {
		return Encryption.decrypt(data_pedido.getBytes());
	}
	public String getCamisa() {
		return Encryption.decrypt(camisa.getBytes());
	}
	public String getDivididaCamisa_id() {
		return divididaCamisa_id;
	}
	public String getStatus() {
		return Encryption.decrypt(status.getBytes());
	}
	/**
	 * pontuacao comes back as decoded text, so any numeric use needs the caller to parse it.
	 */
	public String getPontuacao() {
		return Encryption.decrypt(pontuacao.getBytes());
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setData_pedido(String data_pedido) {
		this.data_pedido = data_pedido;
	}
	public void setCamisa(String camisa) {
		this.camisa = camisa;
	}
	public void setDivididaCamisa_id(String divididaCamisa_id) {
		this.divididaCamisa_id = divididaCamisa_id;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setPontuacao(String pontuacao) {
		this.pontuacao = pontuacao;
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
