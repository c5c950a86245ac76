/*
 * Read-only holder for the ranking reply. The code and message come back untouched, and the player
 * and ranking data sit in the nested RankingDataModel that getDados returns.
 */
package com.draratro.sel.dividida.model;

import java.io.Serializable;

/**
 * Reply of dividida/geral/ranking: code and message in plain text, the player and the ranking
 * under "dados".
 */
public class RankingModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String message;
	private RankingDataModel dados;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public RankingDataModel getDados() {
		return dados;
	}
}
