/*
 * Holds a reply's two status strings and its player list, all read-only through getters. The list
 * may be null, so callers must check it before iterating, and each FriendsListModel must be
 * Serializable.
 */
package com.draratro.sel.dividida.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of dividida/geral/listaAmigos and dividida/geral/listaOponentes: code and message in
 * plain text, and the players under "listFriends".
 */
public class FriendsModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String message;
	private List<FriendsListModel> listFriends;

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public List<FriendsListModel> getListFriends() {
		return listFriends;
	}
}
