/*
 * Wraps an org.json JSONObject behind getters and setters that don't throw JSONException. A
 * missing key, wrong type or bad input is logged under a fixed tag or silently dropped, and the
 * caller gets a default such as 0, false, an empty string or an empty object. Nested objects and
 * arrays come back in new Json wrappers around the same JSONObject nodes, so writes made through
 * them show up in the parent. PowerInfo builds one of these to carry battery readings.
 */
package com.cy.common;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Json {
	/**
	 * Starts as an empty object, so the wrapper is usable even when init fails to parse.
	 */
	private JSONObject _json = new JSONObject();

	public Json() {
		init("{}");
	}

	public Json(String json) {
		init(json);
	}

	/**
	 * Wraps the given object itself, not a copy, so later puts on either side are seen by both.
	 */
	public Json(JSONObject json) {
		this._json = json;
	}

	/**
	 * 使用key value方式 创建一个Json,依次填入字符串key和value
	 * 
	 * @param kvs
	 * @return
	 */

	public static Json newJson(String... kvs) {
		Json json = new Json();

		// Reads the arguments as key, value pairs; a trailing key with no value is skipped, e.g.
		// newJson("a","1","b") gives {"a":"1"}.
		for (int i = 0; i < kvs.length; i = i + 2) {
			if (kvs.length > i + 1) {
				json.setString(kvs[i], kvs[i + 1]);
			}
		}
		return json;
	}

	public void init(String json) {
		try {
			// On a parse error the previous object is kept, which right after construction is the
			// empty one.
			this._json = new JSONObject(json);
		} catch (JSONException e) {
			Log.e("com.cy.common.json", e.toString());
		}
	}

	/**
	 * Returns the live object, so edits made to it change this Json.
	 */
	public JSONObject get() {
		return this._json;
	}

	/**
	 * Get object value by Key
	 * 
	 * @param name
	 * @return
	 */
	public Object get(String name) {
		// A missing key gives a new plain Object rather than null, so callers must check the type
		// to tell it apart from a real value.
		Object obj = new Object();
		try {
			obj = this._json.get(name);
		} catch (JSONException e) {
			Log.e("com.cy.common.json", "get:" + name + ";" + e);
		}
		return obj;
	}

	/**
	 * Set Object value to a key
	 * 
	 * @param name
	 * @param value
	 */
	public void set(String name, Object value) {
		try {
			this._json.put(name, value);
		} catch (JSONException e) {
			Log.e("com.cy.common.json", "set:" + name + ";" + e);
		}
	}

	/**
	 * set JSon Array value to a key
	 * 
	 * @param name
	 * @param value
	 */
	public void setJSonArray(String name, Json[] value) {
		JSONArray array = new JSONArray();
		for (Json json : value) {
			// Adds each element's own JSONObject, so the new array shares them. A null array or
			// null element throws, because the loop sits outside the try.
			array.put(json.get());
		}
		try {
			this._json.put(name, array);
		} catch (Exception e) {
		}
	}

	/**
	 * Get boolean value by Key
	 * 
	 * @param name
	 * @return boolean
	 */
	public boolean getBoolean(String name) {
		boolean returnBoolean = false;
		try {
			returnBoolean = this._json.getBoolean(name);
		} catch (JSONException e) {
			Log.e("com.cy.common.json", "getBoolean:" + name + ";" + e);
		}
		return returnBoolean;
	}

	/**
	 * Set boolean value to a key
	 * 
	 * @param name
	 * @param value
	 */
	public void setBoolean(String name, boolean value) {
		try {
			this._json.put(name, value);
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("com.cy.common.json", "setBoolean:" + name + ";" + e);
		}
	}

	/**
	 * Get int value by Key
	 * 
	 * @param name
	 * @return int
	 */
	public int getInt(String name) {
		int returnInt = 0;
		try {
			// Failures print the stack trace as well as logging, then return 0.
			returnInt = this._json.getInt(name);
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("com.cy.common.json", "getInt:" + name + ";" + e);
		}
		return returnInt;
	}

	/**
	 * Set int value to a key
	 * 
	 * @param name
	 * @param value
	 */
	public void setInt(String name, int value) {
		try {
			this._json.put(name, value);
		} catch (JSONException e) {
		}
	}

	/**
	 * Get double value by Key
	 * 
	 * @param name
	 * @return double
	 */
	public double getDouble(String name) {
		double returnDouble = 0;
		try {
			returnDouble = this._json.getDouble(name);
		} catch (JSONException e) {
			Log.e("com.cy.common.json", "getDouble:" + name + ";" + e);
		}
		return returnDouble;
	}

	public String getString(String name) {
		String returnStr = "";
		try {
			// A missing key gives an empty string, which can't be told apart from a stored empty
			// string.
			returnStr = this._json.getString(name);
		} catch (JSONException e) {
			Log.e("com.cy.common.json", "getString:" + name + ";" + e);
		}
		return returnStr;
	}

	public void setString(String name, String value) {
		try {
			this._json.put(name, value);
		} catch (Exception e) {
		}
	}

	/**
	 * Get Long value by Key
	 * 
	 * @param name
	 * @return long
	 */
	public long getLong(String name) {
		long returnLong = 0;
		try {
			returnLong = this._json.getLong(name);
		} catch (JSONException e) {
			Log.e("com.cy.common.json", "getLong:" + name + ";" + e);
		}
		return returnLong;
	}

	/**
	 * Set Long value to a key
	 * 
	 * @param name
	 * @param value
	 */
	public void setLong(String name, long value) {
		try {
			this._json.put(name, value);
		} catch (JSONException e) {
			Log.e("com.cy.common.json", "setLong:" + name + ";" + e);
		}
	}

	/**
	 * Get JSON value by Key
	 * 
	 * @param name
	 * @return
	 */
	public Json getJSon(String name) {
		JSONObject returnObj = new JSONObject();
		try {
			returnObj = this._json.getJSONObject(name);
		} catch (JSONException e) {
			Log.e("com.cy.common.json", "getJSon:" + name + ";" + e);
		}
		// On failure the returned Json wraps a fresh empty object that isn't attached to this one,
		// so writes through it are lost.
		return new Json(returnObj);
	}

	/**
	 * Get JSON Array value by Key
	 * 
	 * @param name
	 * @return
	 */
	public Json[] getJSonArray(String name) {
		Json[] returnJSons = new Json[0];
		try {
			// If any element is not an object, the exception leaves the loop before the
			// assignment, so the result is the empty array rather than a partial one.
			JSONArray array = this._json.getJSONArray(name);
			Json[] jsons = new Json[array.length()];
			for (int i = 0; i < array.length(); i++) {
				jsons[i] = new Json(array.getJSONObject(i));
			}
			returnJSons = jsons;
		} catch (JSONException e) {
			Log.e("com.cy.common.json", "getJSonArray:" + name + ";" + e);
		}
		return returnJSons;
	}

	/*
	 * 获得用String表示json
	 */
	@Override
	public String toString() {
		return this._json.toString();
	}

	/* 数组解析 */

	public int getArrayIntAt(String key, int index) {
		// Each array getter returns its default when the key is missing, the value is not an
		// array, or the index is out of range, since each of these cases throws JSONException.
		int value = 0;
		try {
			JSONArray array = this._json.getJSONArray(key);
			value = array.getInt(index);
		} catch (JSONException e) {
			Log.e("com.cy.common.json", "getArrayIntAt:" + key + ";" + e);
		}
		return value;
	}

	public long getArrayLongAt(String key, int index) {
		long value = 0L;
		try {
			JSONArray array = this._json.getJSONArray(key);
			value = array.getLong(index);
		} catch (JSONException e) {
			Log.e("com.cy.common.json", "getArrayLongAt:" + key + ";" + e);
		}
		return value;
	}

	public String getArrayStringAt(String key, int index) {
		String value = "";
		try {
			JSONArray array = this._json.getJSONArray(key);
			value = array.getString(index);
		} catch (JSONException e) {
			Log.e("com.cy.common.json", "getArrayStringAt:" + key + ";" + e);
		}
		return value;
	}

	public Boolean getArrayBoolAt(String key, int index) {
		// Returns a boxed Boolean that defaults to false, never null.
		Boolean value = false;
		try {
			JSONArray array = this._json.getJSONArray(key);
			value = array.getBoolean(index);
		} catch (JSONException e) {
			Log.e("com.cy.common.json", "getArrayBoolAt:" + key + ";" + e);
		}
		return value;
	}

	public Object getArrayObjectAt(String key, int index) {
		Object value = new Object();
		try {
			JSONArray array = this._json.getJSONArray(key);
			value = array.get(index);
		} catch (JSONException e) {
			Log.e("com.cy.common.json", "getArrayObjectAt:" + key + ";" + e);
		}
		return value;
	}

	public double getArrayDoubleAt(String key, int index) {
		double value = 0;
		try {
			JSONArray array = this._json.getJSONArray(key);
			value = array.getDouble(index);
		} catch (JSONException e) {
			Log.e("com.cy.common.json", "getArrayDoubleAt:" + key + ";" + e);
		}
		return value;
	}
}
