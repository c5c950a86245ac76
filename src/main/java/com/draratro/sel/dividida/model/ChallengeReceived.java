/*
 * Read-only holder of one nested ChallengeData; serializing this object serializes that one too,
 * so it must also be Serializable.
 */
package com.draratro.sel.dividida.model;

import java.io.Serializable;

/**
 * Reply of dividida/desafio/listar/recebidos and dividida/desafio/listar/enviados: one page of
 * challenges under "dados".
 */
public class ChallengeReceived implements Serializable {

	private static final long serialVersionUID = 1L;

	private ChallengeData dados;

	public ChallengeData getDados() {
		return dados;
	}
}
