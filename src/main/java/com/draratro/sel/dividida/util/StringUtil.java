/*
 * Decomposes with NFD and deletes the combining marks, then blanks every other character outside
 * the allowed set, so "Ação!" gives "Acao ".
 */
package com.draratro.sel.dividida.util;

import java.text.Normalizer;

/**
 * Text clean-up for tracking names.
 */
public class StringUtil {

	/**
	 * Drops the accents ("Fôlego" gives "Folego") and turns every other character that is not an
	 * ASCII letter, digit, space or one of : _ / . - into a space.
	 */
	public static String replaceSpecial(String text) {
		String plain = Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
		return plain.replaceAll("[^A-Za-z0-9 :_/.\\-]", " ");
	}
}
