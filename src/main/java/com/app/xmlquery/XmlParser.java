/*
 * Builds an XmlNode tree from an XML string in the constructor with Android's pull parser, then
 * finds elements whose tag name equals a given string anywhere in the tree. Matches are gathered
 * in document order into one NodeList and cached with the string that produced them, so repeated
 * lookups for the same name reuse the list and a new name rebuilds it. parsed turns true only when
 * the whole document is read without an exception; otherwise root may hold a partial tree or
 * nothing.
 */
package com.app.xmlquery;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParser
{
    private XmlNode    root;
    private NodeList  matcher;
    private String   lastPath;
    private boolean   parsed;

    /**
     * Checks the node itself, then its descendants depth first, each parent before its children.
     */
    private void matchTree(XmlNode node, String path)
    {
        if( node != null )
        {
            this.matchOne(path, node);
            this.matchChildren(path, node.getChildren());
        }
    }

    private void matchOne(String path, XmlNode node)
    {
        if( path.equals(node.getName()) )
        {
            this.matcher.add(node);
        }
    }
    private void matchChildren(String path, ArrayList<XmlNode> children)
    {
        for(XmlNode node : children)
        {
            this.matchOne(path, node);
            this.matchChildren(path, node.getChildren());
        }
    }

    /**
     * A null path returns 0 without touching the cache; otherwise the result is the cached match
     * list's length, e.g. 3 for three item elements at any depth when path is "item".
     */
    public int countMatches(String path)
    {
        int size;
        if( path == null )
        {
            size = 0;
        }
        else
        {
            if( this.lastPath == null || !path.equals(this.lastPath))
            {
                this.matcher.clear();
                this.matchTree(this.root, path);
                this.lastPath = path;
            }
            size = this.matcher.size();
        }
        return size;
    }

    /**
     * match is 0-based; an index at or past the match count returns null.
     */
    public XmlNode getMatch(String path, int match)
    {
        XmlNode node;
        if( path == null )
        {
            node = null;
        }
        else
        {
            if( this.lastPath == null || !path.equals(this.lastPath))
            {
                this.matcher.clear();
                this.matchTree(this.root, path);
                this.lastPath = path;
            }
            node = this.matcher.get(match);
        }
        return node;
    }

    /**
     * Recurses down firstChild and across nextSibling, so stack depth grows with both tree depth
     * and sibling count.
     */
    public void finishTree(XmlNode node)
    {
        if( node != null )
        {
            node.finish();
            this.finishTree(node.getFirstChild());
            this.finishTree(node.getNextSibling());
        }
    }

    public boolean isParsed()
    {
        return this.parsed;
    }

    public XmlNode getRoot()
    {
        return this.root;
    }

    /**
     * parsed stays true, so after this every lookup searches a null root and finds nothing.
     */
    public void reset()
    {
        this.matcher.clear();

        this.root = null;
        this.lastPath = null;
    }

    public XmlParser(String xml)
    {
        XmlPullParser parser = Xml.newPullParser();
        this.parsed = false;
        NodeStack stack = new NodeStack();
        // The local root stays null until the first start tag, which becomes the tree root.
        XmlNode    root = null;
        this.root    = root;
        // construct match set
        this.matcher = new NodeList();
        this.lastPath = null;

        try
        {
            int    type;
            boolean flag  = false;
            XmlNode node = null;
            try
            {
                // If setInput fails the constructor returns here with parsed false and root null.
                parser.setInput(new StringReader(xml));
                type = parser.getEventType();
            } catch (XmlPullParserException e)
            {
                e.printStackTrace();
                return;
            }
            while( type != XmlPullParser.END_DOCUMENT )
            {
                switch(type)
                {
                    case XmlPullParser.START_TAG:
                    {
                        String name = parser.getName();
                        node = new XmlNode(name);
                        if( root == null )
                        {
                            this.root = node;
                            root      = node;
                        }
                        else
                        {
                            // A new child goes after the parent's last sibling and onto its
                            // children list, keeping both views in document order.
                            if( stack.peek().getFirstChild() != null )
                            {
                                XmlNode sibling = stack.peek().getFirstChild();
                                while (sibling.getNextSibling() != null)
                                    sibling = sibling.getNextSibling();
                                sibling.setNextSibling(node);
                                node.setParent(stack.peek());
                                stack.peek().addChild(node);
                            }
                            else
                            {
                                stack.peek().setFirstChild(node);
                                node.setParent(stack.peek());
                                stack.peek().addChild(node);
                            }
                        }
                        stack.push(node);
                        // Text is kept only between a start tag and the next tag: for
                        // "<a>x<b>1</b>y</a>", a gets "x", b gets "1" and "y" is dropped, because
                        // b's end tag cleared the flag.
                        flag = true;
                        break;
                    }
                    case XmlPullParser.END_TAG:
                    {
                        // The popped node is discarded; node still refers to the last created
                        // element, but the cleared flag keeps later text away from it.
                        stack.pop();
                        flag = false;
                        break;
                    }
                    case XmlPullParser.TEXT:
                    {
                        String value = parser.getText();
                        if ( flag )
                        {
                            node.setText(value);
                        }
                        break;
                    }
                    default:
                        break;
                }
                type = parser.next();
            }
            this.parsed = true;
        }
        catch(XmlPullParserException e)
        {
            // An error in mid-document leaves the tree built so far in root, with parsed false.
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

}
