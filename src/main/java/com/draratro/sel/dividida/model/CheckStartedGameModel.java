/*
 * Read-only holder of two strings, exposed only through getters; a fixed serialVersionUID keeps
 * serialized copies compatible while the fields stay unchanged.
 */
package com.draratro.sel.dividida.model;

import java.io.Serializable;

/**
 * Reply of dividida/geral/verificaJogoIniciado and dividida/geral/iniciaJogo. code and message
 * are plain text, returned as received (null when absent).
 */
public class CheckStartedGameModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String message;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
