package com.cy.common;

/**
 * One entry of CacheManager: a key and the value stored under it.
 */
public class Cache {
	private String key;
	/**
	 * Any object; callers cast getValue back to the type they stored.
	 */
	private Object value;

	public void setKey(String key) {
		this.key = key;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
