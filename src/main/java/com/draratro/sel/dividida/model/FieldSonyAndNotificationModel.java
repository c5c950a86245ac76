/*
 * Wraps one MomentsData object, read-only; it is null when the reply lacks it, and it must also be
 * Serializable.
 */
package com.draratro.sel.dividida.model;

import java.io.Serializable;

/**
 * Reply of dividida/geral/listarMomentos: the news entries under "dados" ("momentos").
 */
public class FieldSonyAndNotificationModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private MomentsData dados;

	public MomentsData getDados() {
		return dados;
	}
}
