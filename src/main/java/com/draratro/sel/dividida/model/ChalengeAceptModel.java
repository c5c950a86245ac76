/*
 * Read-only holder of the parsed skill list, null when absent; HabilityModel must also be
 * Serializable for the Intent extra to serialize.
 */
package com.draratro.sel.dividida.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of dividida/desafio/aceitar: the skills still to be played under "habilidades". It travels
 * to the next screen as an Intent extra.
 */
public class ChalengeAceptModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<HabilityModel> habilidades;

	public List<HabilityModel> getHabilidades() {
		return habilidades;
	}
}
