package com.cy.common;

import java.util.HashMap;

/**
 * In-memory cache shared by the process; entries live until clearAll.
 */
public class CacheManager {
	/**
	 * Static, so entries outlive activities and go only with the process or clearAll; every access
	 * locks on the class.
	 */
	private static final HashMap<String, Cache> caches = new HashMap<String, Cache>();

	/**
	 * Returns null on a miss.
	 */
	public static synchronized Cache getCacheInfo(String key) {
		// Keys are compared with equals.
		return caches.get(key);
	}

	public static synchronized void putCache(String key, Cache cache) {
		caches.put(key, cache);
	}

	public static synchronized void clearAll() {
		caches.clear();
	}
}
