/*
 * Holds one listing page: desafiosRecebidos and desafiosEnviados lists of ChallengeReceivedList,
 * plus total_paginas and pagina as text. The list getters return the stored references unchanged.
 * The two text getters return Encryption.decrypt over the stored bytes, so they throw a
 * NullPointerException until their setters run. Any arithmetic on total_paginas or pagina must
 * parse the decoded text first.
 */
package com.draratro.sel.dividida.model;

import com.draratro.sel.dividida.util.Encryption;

import java.io.Serializable;
import java.util.List;

public class ChallengeData implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<ChallengeReceivedList> desafiosRecebidos;
	private List<ChallengeReceivedList> desafiosEnviados;
	private String total_paginas;
	private String pagina;
	
	public List<ChallengeReceivedList> getDesafiosRecebidos() {
		return desafiosRecebidos;
	}
	
	public List<ChallengeReceivedList> getDesafiosEnviados() {
		return desafiosEnviados;
	}
	
	public String getTotal_paginas() {
		return Encryption.decrypt(total_paginas.getBytes());
	}
	
	public String getPagina() {
		return Encryption.decrypt(pagina.getBytes());
	}
	
	public void setDesafiosRecebidos(List<ChallengeReceivedList> desafiosRecebidos) {
		this.desafiosRecebidos = desafiosRecebidos;
	}
	
	public void setDesafiosEnviados(List<ChallengeReceivedList> desafiosEnviados) {
		this.desafiosEnviados = desafiosEnviados;
	}	
	
	public void setTotal_paginas(String total_paginas) {
		this.total_paginas = total_paginas;
	}
	
	public void setPagina(String pagina) {
		this.pagina = pagina;
	}

}
