/*
 * Checks the JSON and XML reply parsers on small replies. JsonParser.parse returns nested maps and
 * lists with booleans kept, while parseFlat merges head and body fields into one map of strings.
 * XmlResponseParser parses once and is then queried by element name.
 */
package com.draneza.boceasypay.saf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.draneza.boceasypay.saf.data.json.JsonParser;
import com.draneza.boceasypay.saf.data.parser.XmlResponseParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The one JSON parser and the one XML reply parser that every screen reads its replies with. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReplyParsingTest {

    /**
     * A head with status fields and a body holding a boolean and a two-entry list.
     */
    private static final String JSON = "{\"head\":{\"stat\":\"00\",\"result\":\"ok\"},"
            + "\"body\":{\"isNum\":true,\"transList\":[{\"money\":\"12.50\",\"flag\":\"1\"},{\"money\":\"3.00\",\"flag\":\"0\"}]}}";

    @SuppressWarnings("unchecked")
    @Test
    public void jsonKeepsNestingTypesAndFlattensHeadAndBody() {
        Map<String, Object> reply = JsonParser.parse(JSON);
        assertEquals("00", ((Map<String, Object>) reply.get("head")).get("stat"));
        Map<String, Object> body = (Map<String, Object>) reply.get("body");
        assertEquals(Boolean.TRUE, body.get("isNum"));
        List<HashMap<String, String>> list = (List<HashMap<String, String>>) body.get("transList");
        assertEquals("3.00", list.get(1).get("money"));

        // Flat keys come from both head and body, and non-string values are turned into text, so
        // true becomes "true".
        Map<String, String> flat = JsonParser.parseFlat(JSON);
        assertEquals("00", flat.get("stat"));
        assertEquals("true", flat.get("isNum"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void jsonRefusesAnXmlReply() {
        // Text that is not JSON is refused with IllegalArgumentException.
        JsonParser.parse("<res><ctrl>01</ctrl></res>");
    }

    @Test
    public void xmlListsArraysAndValues() {
        XmlResponseParser parser = new XmlResponseParser();
        // parse reports success as a boolean, and the parser keeps what it read for the getters
        // that follow.
        assertTrue(parser.parse("<res><stat>00</stat><isNum>true</isNum>"
                + "<cardList><card><cardNo>1</cardNo></card><card><cardNo>2</cardNo></card></cardList>"
                + "<merchInfo><merchNm>A</merchNm></merchInfo><merchInfo><merchNm>B</merchNm></merchInfo></res>"));
        assertEquals("00", parser.getValue("stat"));
        // getList turns each child of a container into a field map; getArraySize and
        // getArrayString count and index an element that repeats across siblings.
        assertEquals("2", parser.getList("cardList").get(1).get("cardNo"));
        assertEquals(2, parser.getArraySize("merchNm"));
        assertEquals("B", parser.getArrayString("merchNm", 1));
        // An unknown name gives null, and unbalanced markup makes parse return false.
        assertNull(parser.getValue("missing"));
        assertFalse(parser.parse("<res><stat>00</res"));
    }
}
