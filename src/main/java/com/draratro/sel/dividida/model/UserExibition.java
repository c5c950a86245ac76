/*
 * Read-only wrapper around the profile data; because it is Serializable, the nested
 * UserExibitionData must be serializable too for the Intent extra to be written.
 */
package com.draratro.sel.dividida.model;

import java.io.Serializable;

/**
 * Reply of dividida/geral/usuarioExibir: the player's profile under "dados". It travels between
 * screens as an Intent extra.
 */
public class UserExibition implements Serializable {

	private static final long serialVersionUID = 1L;

	private UserExibitionData dados;

	public UserExibitionData getDados() {
		return dados;
	}
}
