/*
 * Declares the package-specific C2D_MESSAGE permission name used for GCM delivery.
 */
package com.draratro.sel.dividida;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE="com.draratro.sel.dividida.permission.C2D_MESSAGE";
	}
}
