/*
 * Holds one page of profile shirts. The page number and the total page count are encoded strings
 * that their getters decode, while the shirt list is returned exactly as stored.
 */
package com.draratro.sel.dividida.model;

import com.draratro.sel.dividida.util.Encryption;

import java.io.Serializable;
import java.util.List;

/**
 * Modelo de Listagem de camisas do perfil
 */
public class UserExibitionListShirt implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private String total_paginas;
	private String pagina;
	/**
	 * The elements decode their own fields when their getters are called.
	 */
	private List<UserExibitionShirt> camisas;
	
	/**
	 * No null guard here: reading an unset count throws NullPointerException.
	 */
	public String getTotal_paginas() {
		return Encryption.decrypt(total_paginas.getBytes());
	}
	public void setTotal_paginas(String total_paginas) {
		this.total_paginas = total_paginas;
	}
	public String getPagina() {
		return Encryption.decrypt(pagina.getBytes());
	}
	public void setPagina(String pagina) {
		this.pagina = pagina;
	}
	public List<UserExibitionShirt> getCamisas() {
		return camisas;
	}
	public void setCamisas(List<UserExibitionShirt> camisas) {
		this.camisas = camisas;
	}

}
