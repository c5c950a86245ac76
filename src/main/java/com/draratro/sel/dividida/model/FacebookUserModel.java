/*
 * Wraps a list of FacebookUsersListModel entries named data; the getter and setter pass the same
 * list reference through unchanged, with no decoding.
 */
package com.draratro.sel.dividida.model;

import java.io.Serializable;
import java.util.List;

public class FacebookUserModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<FacebookUsersListModel> data;

	public List<FacebookUsersListModel> getData() {
		return data;
	}
	
	public void setData(List<FacebookUsersListModel> data) {
		this.data = data;
	}
	
	
}
