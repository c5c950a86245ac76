/*
 * Holds one listing page: a recebidos list and an enviados list of FairPlayReceivedList, plus
 * total_paginas and pagina as text. The list accessors carry the getFairPlay and setFairPlay names
 * rather than the field names, and they pass references through unchanged. The two text getters
 * decode through Encryption.decrypt and throw a NullPointerException until set.
 */
package com.draratro.sel.dividida.model;

import com.draratro.sel.dividida.util.Encryption;

import java.io.Serializable;
import java.util.List;

public class FairPlayData implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<FairPlayReceivedList> recebidos;
	private List<FairPlayReceivedList> enviados;
	private String total_paginas;
	private String pagina;
	
	public List<FairPlayReceivedList> getFairPlayRecebidos() {
		return recebidos;
	}
	
	public List<FairPlayReceivedList> getFairPlayEnviados() {
		return enviados;
	}
	
	public String getTotal_paginas() {
		return Encryption.decrypt(total_paginas.getBytes());
	}
	
	public String getPagina() {
		return Encryption.decrypt(pagina.getBytes());
	}
	
	/**
	 * Fills the list read by getFairPlayRecebidos; setFairPlayEnviados below fills
	 * getFairPlayEnviados.
	 */
	public void setFairPlayRecebidos(List<FairPlayReceivedList> recebidos) {
		this.recebidos = recebidos;
	}
	
	public void setFairPlayEnviados(List<FairPlayReceivedList> enviados) {
		this.enviados = enviados;
	}	
	
	public void setTotal_paginas(String total_paginas) {
		this.total_paginas = total_paginas;
	}
	
	public void setPagina(String pagina) {
		this.pagina = pagina;
	}
}
