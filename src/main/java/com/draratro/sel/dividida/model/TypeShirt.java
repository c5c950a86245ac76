/*
 * Describes a shirt's style types and palette id as plain text fields. Unlike the other shirt
 * models, it does no decoding, so each getter returns exactly what its setter stored, null
 * included.
 */
package com.draratro.sel.dividida.model;

import java.io.Serializable;

public class TypeShirt implements Serializable{
	
	private static final long serialVersionUID = 1L;
		
	private String idCamisa;
	private String tipoGola;	
	private String tipoManga;
	private String tipoFaixa;
	private String tipoBrasao;
	private String paleta_id;	
	
	/**
	 * Getters and setters neither copy nor check anything, so any string, empty or null,
	 * round-trips unchanged.
	 */
	public String getTipoGola() {
		return tipoGola;
	}
	public void setTipoGola(String tipoGola) {
		this.tipoGola = tipoGola;
	}
	public String getTipoManga() {
		return tipoManga;
	}
	public void setTipoManga(String tipoManga) {
		this.tipoManga = tipoManga;
	}
	public String getTipoFaixa() {
		return tipoFaixa;
	}
	public void setTipoFaixa(String tipoFaixa) {
		this.tipoFaixa = tipoFaixa;
	}
	public String getTipoBrasao() {
		return tipoBrasao;
	}
	public void setTipoBrasao(String tipoBrasao) {
		this.tipoBrasao = tipoBrasao;
	}
	public String getPaleta_id() {
		return paleta_id;
	}
	public void setPaleta_id(String paleta_id) {
		this.paleta_id = paleta_id;
	}
	/**
	 * Returns null until setIdCamisa is called; the field has no default value.
	 */
	public String getIdCamisa() {
		return idCamisa;
	}
	public void setIdCamisa(String idCamisa) {
		this.idCamisa = idCamisa;
	}
	
}
