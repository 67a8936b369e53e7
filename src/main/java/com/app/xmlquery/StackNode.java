/*
 * One NodeStack cell: an element and the cell below it.
 */
package com.app.xmlquery;

class StackNode
{
    public XmlNode element;
    public StackNode  next;

    public StackNode(XmlNode element)
    {
        this.element = element;
        this.next    = null;
    }
}
