/*
 * Key-value pair whose two fields are set once in the constructor and are only read through the
 * getters afterwards.
 */
package com.draratro.sel.dividida.core.ws;

/**
 * One request parameter: a key and its value, both sent as given.
 */
public class Parameter {

	private String key;
	private String value;

	public Parameter(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
