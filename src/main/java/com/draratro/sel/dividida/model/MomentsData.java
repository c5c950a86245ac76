/*
 * Wraps a public momentos list of MomentsModel; the getter returns that same reference, and
 * nothing in this class assigns it.
 */
package com.draratro.sel.dividida.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MomentsData implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public ArrayList<MomentsModel> momentos;

	public ArrayList<MomentsModel> getMomentos() {
		return momentos;
	}
}
