/*
 * Wraps XmlParser: load parses a string, and each query finds the Nth element with a given tag
 * name and reads its text or its children. The map queries treat the match as a table, with one
 * row per child element and one column per grandchild keyed by tag name. load must come first,
 * since until then parser is null and every query throws NullPointerException. A null result means
 * the parse failed or nothing matched; an empty list means the match has no child elements.
 */
package com.app.xmlquery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XmlQuery
{
    private XmlParser parser = null;

    /**
     * E.g. "<list><row><id>1</id></row><row/></list>" with queryMaps("list", 0) gives [{id=1},
     * {}]; key is the 0-based index among all elements named "list".
     */
    public List<HashMap<String,String> > queryMaps(String tag,int key)
    {
        List<HashMap<String,String> > result = new ArrayList<HashMap<String,String> >();
        if(parser.isParsed())
        {
            XmlNode node = parser.getMatch(tag, key);
            if(node != null)
            {
                XmlNode p = node.getFirstChild();
                while(p != null)
                {
                    XmlNode q = p.getFirstChild();
                    HashMap<String,String> hashMap = new HashMap<String, String>();
                    while(q != null)
                    {
                        // Duplicate grandchild names keep only the last text, because put
                        // overwrites the earlier value.
                        hashMap.put(q.getName(), q.getText());
                        q = q.getNextSibling();
                    }
                    result.add(hashMap);
                    p = p.getNextSibling();
                }
            }
            else
            {
                result = null;
            }
        }
        else
        {
            result = null;
        }
        return result;
    }

    public List<HashMap<String,String>> queryMapsByName(String tag,String name,int key)
    {
        List<HashMap<String,String>> result = new ArrayList<HashMap<String,String>>();
        if(parser.isParsed())
        {
            XmlNode node = parser.getMatch(tag, key);
            if(node != null)
            {
                XmlNode p = node.getFirstChild();
                while(p != null)
                {
                    // Only children tagged name become rows; other children are skipped, and rows
                    // keep document order.
                    if(p.getName().equals(name))
                    {
                        XmlNode q = p.getFirstChild();
                        HashMap<String,String> hashMap = new HashMap<String, String>();
                        while(q != null)
                        {
                            hashMap.put(q.getName(), q.getText());
                            q = q.getNextSibling();
                        }
                        result.add(hashMap);
                    }
                    p = p.getNextSibling();
                }
            }
            else
            {
                result = null;
            }
        }
        else
        {
            result = null;
        }
        return result;
    }

    public void reset()
    {
        // Later queries then return null or 0 rather than throwing, because isParsed stays true
        // while the tree is gone.
        parser.reset();
    }

    public XmlQuery()
    {
    }

    public boolean load(String xml)
    {
        // Replaces any previous parser, dropping its tree and match cache; returns whether the new
        // string parsed fully.
        parser = new XmlParser(xml);
        return parser.isParsed();
    }

    public List<HashMap<String,String>> queryMapsFirst(String tag)
    {
        // Same result as queryMaps(tag, 0).
        List<HashMap<String,String>> result = new ArrayList<HashMap<String,String>>();
        if(parser.isParsed())
        {
            XmlNode node = parser.getMatch(tag,0);
            if(node != null)
            {
                XmlNode p = node.getFirstChild();
                while(p != null)
                {
                    XmlNode q = p.getFirstChild();
                    HashMap<String,String> hashMap = new HashMap<String, String>();
                    while(q != null)
                    {
                        hashMap.put(q.getName(), q.getText());
                        q = q.getNextSibling();
                    }
                    result.add(hashMap);
                    p = p.getNextSibling();
                }
            }
            else
            {
                result = null;
            }
        }
        else
        {
            result = null;
        }
        return result;
    }

    public void selectPath(String tag,int key)
    {
        // Only refreshes the parser's match cache for tag; the node found is discarded and key
        // changes nothing.
        parser.getMatch(tag, key);
    }

    // texts of the children of the first match
    public List<String> queryTexts(String tag)
    {
        // One entry per child element of the first match, holding that child's own text, e.g.
        // ["x", "y"] for "<t><a>x</a><a>y</a></t>"; a child with no text before its first child
        // tag gives "".
        List<String> result = new ArrayList<String>();
        if(parser.isParsed())
        {
            XmlNode node = parser.getMatch(tag,0);
            if(node != null)
            {
                XmlNode p = node.getFirstChild();
                String temp;
                while(p != null)
                {
                    temp = p.getText().toString();
                    XmlNode q = p.getFirstChild();
                    HashMap hashMap = new HashMap<String, String>();
                    while(q != null)
                    {
                        hashMap.put(q.getName(), q.getText());
                        q = q.getNextSibling();
                    }
                    result.add(temp);
                    p = p.getNextSibling();
                }
            }
            else
            {
                result = null;
            }
        }
        else
        {
            result = null;
        }
        return result;
    }

    public String queryText(String tag,int key)
    {
        // The text is only what precedes the node's first child tag; null when the load failed or
        // there is no key-th match.
        String result = null;
        if(parser.isParsed())
        {
            XmlNode node = parser.getMatch(tag, key);
            if(node != null)
                result = node.getText();
        }
        return result;
    }

    public String queryFirstText(String tag)
    {
        // Same as queryText(tag, 0).
        String result = null;
        if(parser.isParsed())
        {
            XmlNode node = parser.getMatch(tag,0);
            if(node != null)
            {
                result = node.getText();
            }
        }
        return result;
    }

    public int countMatches(String path)
    {
        // -1 signals a failed load, while 0 means the document parsed but nothing matched or path
        // was null.
        int result = -1;
        if(parser.isParsed())
        {
            result = parser.countMatches(path);
        }
        return result;
    }
}
