/*
 * Read-only holder for one page of the shirt list; its page count is decrypted on read, while the
 * shirts pass through as stored.
 */
package com.draratro.sel.dividida.model;

import com.draratro.sel.dividida.util.Encryption;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of dividida/geral/listarCamisas: one page of shirts under "camisas". total_paginas comes
 * back decrypted, still as a String.
 */
public class ShirtsListModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<ShirtsModel> camisas;
	private String total_paginas;

	/**
	 * Returned without decryption; each ShirtsModel decrypts its own fields.
	 */
	public List<ShirtsModel> getCamisas() {
		return camisas;
	}

	public String getTotal_paginas() {
		// The page count stays text, so callers parse it themselves; an encoded "3" comes back as
		// "3", and a value that isn't encoded throws IllegalArgumentException.
		return Encryption.decrypt(total_paginas.getBytes());
	}
}
