/*
 * Wraps a challenge result in nine fields with setters that store input unchanged. message, badge,
 * code and msg are returned as stored, while status, camisaDesafiante, ganhei and dataCadastro
 * pass through Encryption.decrypt on read. dados holds a nested ChalengeResultDataModel whose own
 * getters decode its fields.
 */
package com.draratro.sel.dividida.model;

import com.draratro.sel.dividida.util.Encryption;

import java.io.Serializable;

public class ChalengeResultModel implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String message;
	private String badge;
	private String code;
	private String status;
	private ChalengeResultDataModel dados;
	private String camisaDesafiante;
	private String msg;
	private String ganhei;
	private String dataCadastro;
	
	public void setMessage(String message) {
		this.message = message;
	}
	public String getMessage() {
		return (message);
	}
	public String getBadge() {
		return (badge);
	}
	public String getCode() {
		return (code);
	}
	/**
	 * Unlike getMessage or getCode, this getter decodes, so it throws a NullPointerException if
	 * setStatus was never called, whereas the raw getters just return null.
	 */
	public String getStatus() {
		return Encryption.decrypt(status.getBytes());
	}
	/**
	 * Returns the stored nested object reference, which is null until setDados runs.
	 */
	public ChalengeResultDataModel getDados() {
		return dados;
	}
	public String getCamisaDesafiante() {
		return Encryption.decrypt(camisaDesafiante.getBytes());
	}
	public String getMsg() {
		return (msg);
	}
	public String getGanhei() {
		return Encryption.decrypt(ganhei.getBytes());
	}
	
	public String getDataCadastro() {
		return Encryption.decrypt(dataCadastro.getBytes());
	}
	public void setBadge(String badge) {
		this.badge = badge;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setDados(ChalengeResultDataModel dados) {
		this.dados = dados;
	}
	public void setCamisaDesafiante(String camisaDesafiante) {
		this.camisaDesafiante = camisaDesafiante;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setGanhei(String ganhei) {
		this.ganhei = ganhei;
	}
	public void setDataCadastro(String dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
}
