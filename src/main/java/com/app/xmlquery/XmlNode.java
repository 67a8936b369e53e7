/*
 * Element of a parsed XML tree holding a name, a text, a parent and two views of its children: the
 * children list and the firstChild/nextSibling chain. No setter keeps one view in step with the
 * other; XmlParser fills both for each child, so both list the same children in document order.
 */
package com.app.xmlquery;

import java.util.ArrayList;

public class XmlNode
{
    /**
     * Used by XmlParser's tag search, while XmlQuery walks the firstChild chain instead.
     */
    private ArrayList<XmlNode> children;

    private String name;
    private String text;

    private XmlNode   firstChild;
    private XmlNode       parent;
    private XmlNode  nextSibling;

    public XmlNode()
    {
        this.children = new ArrayList<XmlNode>();
        this.name       = null;
        // Text starts empty rather than null, so getText on an element that never received text
        // yields "".
        this.text       = "";
        this.firstChild = null;
        this.parent     = null;
        this.nextSibling = null;
    }

    public XmlNode(String name)
    {
        this.children = new ArrayList<XmlNode>();
        this.name       = name;
        this.text       = "";
        this.firstChild = null;
        this.parent     = null;
        this.nextSibling = null;
    }

    public XmlNode(String name, String text)
    {
        this.children = new ArrayList<XmlNode>();
        this.name       = name;
        this.text       = text;
        this.firstChild = null;
        this.parent     = null;
        this.nextSibling = null;
    }

    public String getName()
    {
        return this.name;
    }

    public String getText()
    {
        return this.text;
    }

    public XmlNode getFirstChild()
    {
        return this.firstChild;
    }

    public XmlNode getParent()
    {
        return this.parent;
    }

    /**
     * Returns the live list, so changes a caller makes to it show up in later searches.
     */
    public ArrayList<XmlNode> getChildren()
    {
        return this.children;
    }

    public XmlNode getNextSibling()
    {
        return this.nextSibling;
    }

    public void setFirstChild(XmlNode firstChild)
    {
        this.firstChild = firstChild;
    }

    public void setNextSibling(XmlNode sibling)
    {
        this.nextSibling = sibling;
    }

    public void setParent(XmlNode parent)
    {
        this.parent = parent;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public void addChild(XmlNode node)
    {
        this.children.add(node);
    }

    /**
     * Does nothing; XmlParser.finishTree calls it on each node it reaches.
     */
    public void finish()
    {

    }
}
