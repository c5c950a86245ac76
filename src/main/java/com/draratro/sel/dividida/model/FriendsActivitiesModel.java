/*
 * Wraps one list, read-only and with no setter; serializing this object also serializes the list
 * and every FriendsListActivitiesModel in it, so they must be Serializable.
 */
package com.draratro.sel.dividida.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of dividida/geral/amigoListarAtividades: the friends' activity entries under
 * "listFriends" (null when absent).
 */
public class FriendsActivitiesModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<FriendsListActivitiesModel> listFriends;

	public List<FriendsListActivitiesModel> getListFriends() {
		return listFriends;
	}
}
