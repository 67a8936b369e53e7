package com.draneza.boceasypay.saf.data.parser;

import java.util.HashMap;
import java.util.List;

import com.app.xmlquery.XmlQuery;

/**
 * Reads an XML reply (stat, result, lists) through XmlQuery. parse must run first: the getters
 * read the last reply parsed. An array is the run of elements sharing one name, anywhere in the
 * reply, in document order; a list is the children of the first element of that name, one map per
 * child.
 */
public class XmlResponseParser {

	private XmlQuery query = new XmlQuery();

	/** False for a null reply or one that is not well-formed XML. */
	public boolean parse(String xml) {
		if (xml == null) {
			return false;
		}
		return query.load(xml);
	}

	/** Text of the first element named key, or null. */
	public String getValue(String key) {
		return query.queryFirstText(key);
	}

	public String getString(String key) {
		return getValue(key);
	}

	/** One map (child name to text) per child of the first element named key, or null. */
	public List<HashMap<String, String>> getList(String key) {
		return query.queryMapsFirst(key);
	}

	/** Number of elements named key, -1 if the reply did not parse. */
	public int getArraySize(String key) {
		return query.countMatches(key);
	}

	public int getArrayLength(String key) {
		return getArraySize(key);
	}

	/** Text of the index-th (0-based) element named key, or null. */
	public String getArrayString(String key, int index) {
		return query.queryText(key, index);
	}
}
