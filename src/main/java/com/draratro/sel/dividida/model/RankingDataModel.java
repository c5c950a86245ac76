/*
 * Pairs one RankingUserDataModel usuario with a list of RankingRankingDataModel entries. It has
 * only getters, which return the stored references, and nothing in this class assigns them.
 */
package com.draratro.sel.dividida.model;

import java.io.Serializable;
import java.util.List;

public class RankingDataModel implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private RankingUserDataModel usuario;
	private List<RankingRankingDataModel> ranking;
	
	public RankingUserDataModel getUsuario() {
		return usuario;
	}
	
	public List<RankingRankingDataModel> getRanking() {
		return ranking;
	}
}
