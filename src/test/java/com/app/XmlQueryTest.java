/*
 * Loads one fixed card-list reply into XmlQuery and checks each way of reading it: the first text
 * by tag, the child maps under a list element, a count by tag name and the text at an index. It
 * then checks what a failed load leaves behind.
 */
package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.app.xmlquery.XmlQuery;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The card-login replies are read with XmlQuery: lists, texts and counts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XmlQueryTest {

    /**
     * Two card elements, each with two children, give the list and index reads a first and a
     * second item to tell apart.
     */
    private static final String REPLY = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><res><stat>00</stat>"
            + "<cardList><card><cardNo>1</cardNo><actType>01</actType></card>"
            + "<card><cardNo>2</cardNo><actType>02</actType></card></cardList></res>";

    @Test
    public void readsTextsListsAndCounts() {
        XmlQuery query = new XmlQuery();
        assertEquals(true, query.load(REPLY));
        assertEquals("00", query.queryFirstText("stat"));
        List<HashMap<String, String>> cards = query.queryMapsFirst("cardList");
        assertEquals(2, cards.size());
        assertEquals("2", cards.get(1).get("cardNo"));
        assertEquals("02", cards.get(1).get("actType"));
        // Only elements named card count, not cardList, so the match is on the whole tag name.
        assertEquals(2, query.countMatches("card"));
        // The index starts at 0: index 1 gives the second card's number, and index 2, past both
        // cards, gives null.
        assertEquals("2", query.queryText("cardNo", 1));
        assertNull(query.queryText("cardNo", 2));
        assertNull(query.queryMapsFirst("missing"));
    }

    @Test
    public void brokenXmlAnswersNothing() {
        XmlQuery query = new XmlQuery();
        assertFalse(query.load("<res><stat>00</res"));
        assertNull(query.queryFirstText("stat"));
        // After a failed load the count is -1, not 0, which keeps "no document" apart from "no
        // match".
        assertEquals(-1, query.countMatches("stat"));
    }
}
