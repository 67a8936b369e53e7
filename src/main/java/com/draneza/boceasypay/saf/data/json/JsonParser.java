package com.draneza.boceasypay.saf.data.json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a JSON reply ({"head":{...},"body":{...}}) into maps: objects become HashMap, arrays
 * ArrayList, other values keep their JSON type (String, Boolean, Integer, Long, Double); null
 * becomes null. Text that is not a JSON object throws IllegalArgumentException.
 */
public class JsonParser {

	public static Map<String, Object> parse(String json) {
		try {
			return toMap(new JSONObject(json));
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static Map<String, Object> parseToMap(String json) {
		return parse(json);
	}

	public static Map<String, Object> toMap(String json) {
		return parse(json);
	}

	public static Map<String, Object> parseNested(String json) {
		return parse(json);
	}

	/**
	 * One flat map of text: the top-level leaves and those of every object below (head, body)
	 * merged, later keys over earlier ones; an array is kept as its JSON text.
	 */
	public static Map<String, String> parseFlat(String json) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			flatten(new JSONObject(json), map);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return map;
	}

	private static void flatten(JSONObject object, Map<String, String> map) throws JSONException {
		Iterator<String> keys = object.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = object.get(key);
			if (value instanceof JSONObject) {
				flatten((JSONObject) value, map);
			} else {
				map.put(key, value == JSONObject.NULL ? null : String.valueOf(value));
			}
		}
	}

	private static Map<String, Object> toMap(JSONObject object) throws JSONException {
		Map<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = object.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, toValue(object.get(key)));
		}
		return map;
	}

	private static Object toValue(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			return toMap((JSONObject) value);
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(toValue(array.get(i)));
			}
			return list;
		}
		if (value == JSONObject.NULL) {
			return null;
		}
		return value;
	}
}
