/*
 * Holds one challenge result as six text fields, a list of ChalengeResultFinalDataWinners entries
 * and one ChalengeResultDataWinners object. Each text getter returns Encryption.decrypt over the
 * stored bytes, while the list and object getters return the stored references, leaving decoding
 * to those classes' own getters. A text getter called before its setter throws a
 * NullPointerException.
 */
package com.draratro.sel.dividida.model;

import com.draratro.sel.dividida.util.Encryption;

import java.io.Serializable;
import java.util.List;

public class ChalengeResultDataModel implements Serializable{

	private static final long serialVersionUID = 1L;

	private String ganhei;
	private String fotoDesafiado;
	private String camisaDesafiado;
	private String status;
	private String fotoDesafiante;
	private String divididaDesafio_id;
	private List<ChalengeResultFinalDataWinners> resultado;
	private ChalengeResultDataWinners vitorias;
	

	public String getGanhei() {
		return Encryption.decrypt(ganhei.getBytes());
	}
	public void setGanhei(String ganhei) {
		this.ganhei = ganhei;
	}
	public void setResultado(List<ChalengeResultFinalDataWinners> resultado) {
		this.resultado = resultado;
	}
	/**
	 * Returns the same list reference that setResultado stored, so changes made through it show up
	 * in this object; it is null until set.
	 */
	public List<ChalengeResultFinalDataWinners> getResultado() {
		return resultado;
	}
	public String getFotoDesafiado() {
		return Encryption.decrypt(fotoDesafiado.getBytes());
	}
	public String getCamisaDesafiado() {
		return Encryption.decrypt(camisaDesafiado.getBytes());
	}
	public String getStatus() {
		return Encryption.decrypt(status.getBytes());
	}
	public String getFotoDesafiante() {
		return Encryption.decrypt(fotoDesafiante.getBytes());
	}
	public String getDivididaDesafio_id() {		
		return Encryption.decrypt(divididaDesafio_id.getBytes());
	}
	/**
	 * Null until setVitorias is called.
	 */
	public ChalengeResultDataWinners getVitorias() {
		return vitorias;
	}
	public void setFotoDesafiado(String fotoDesafiado) {
		this.fotoDesafiado = fotoDesafiado;
	}
	public void setCamisaDesafiado(String camisaDesafiado) {
		this.camisaDesafiado = camisaDesafiado;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setFotoDesafiante(String fotoDesafiante) {
		this.fotoDesafiante = fotoDesafiante;
	}
	public void setDivididaDesafio_id(String divididaDesafio_id) {
		this.divididaDesafio_id = divididaDesafio_id;
	}
	public void setVitorias(ChalengeResultDataWinners vitorias) {
		this.vitorias = vitorias;
	}
}
