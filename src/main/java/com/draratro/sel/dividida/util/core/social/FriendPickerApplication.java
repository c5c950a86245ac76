/*
 * Application-level holder for the last selected Facebook users. Setting replaces the list
 * reference, and subclasses read selectedUsers directly, since no getter is defined.
 */
package com.draratro.sel.dividida.util.core.social;

import android.app.Application;

import com.facebook.model.GraphUser;

import java.util.List;

/**
 * Application base that holds the Facebook friends chosen in PickFriendsActivity, which hands its
 * selection back through getApplication() instead of the result intent. Applic extends it.
 */
public abstract class FriendPickerApplication extends Application {

	protected List<GraphUser> selectedUsers;

	public void setSelectedUsers(List<GraphUser> users) {
		selectedUsers = users;
	}
}
