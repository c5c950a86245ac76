/*
 * Value holder whose three fields are set once in the constructor and only read afterwards, so a
 * row never changes after it is built.
 */
package com.draratro.sel.dividida.util;

/**
 * One friend row of the social friend lists: the friend's id on the network, the name shown and
 * the url of the profile picture.
 */
public class FriendsListItem {

	private String id;
	private String name;
	private String profileImageUrl;

	public FriendsListItem(String id, String name, String profileImageUrl) {
		this.id = id;
		this.name = name;
		this.profileImageUrl = profileImageUrl;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getProfileImageUrl() {
		return profileImageUrl;
	}
}
