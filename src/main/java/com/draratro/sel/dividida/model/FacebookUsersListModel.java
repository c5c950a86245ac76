/*
 * Read-only holder of two strings with getters only; Serializable with a fixed serialVersionUID,
 * so its serialized form depends only on these fields.
 */
package com.draratro.sel.dividida.model;

import java.io.Serializable;

/**
 * One friend of the Facebook Graph friends list; id and name are plain text, as the Graph sends
 * them.
 */
public class FacebookUsersListModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
