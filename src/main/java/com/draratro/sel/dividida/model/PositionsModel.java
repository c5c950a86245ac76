/*
 * Read-only holders for the position list reply. The fields have getters only, and the nested
 * Positions decrypts its title on each read while its id and skills pass through unchanged.
 */
package com.draratro.sel.dividida.model;

import com.draratro.sel.dividida.util.Encryption;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of dividida/geral/listaPosicoes: code and message in plain text, and the positions under
 * "posicoes".
 */
public class PositionsModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String message;
	private List<Positions> posicoes;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public List<Positions> getPosicoes() {
		return posicoes;
	}

	/**
	 * One position with its base skills. The title comes back decrypted; the id is returned as
	 * received (still encoded), as it is sent back to the server that way.
	 */
	public static class Positions implements Serializable {

		private static final long serialVersionUID = 1L;

		private String id;
		private String titulo;
		private List<HabilityModel> habilidades;

		public String getId() {
			return id;
		}

		public String getTitulo() {
			// Decrypts on every call, so the stored field keeps the encoded text. A value that is
			// not an encoded text throws IllegalArgumentException from Encryption.decrypt.
			return Encryption.decrypt(titulo.getBytes());
		}

		public List<HabilityModel> getHabilidades() {
			return habilidades;
		}
	}
}
