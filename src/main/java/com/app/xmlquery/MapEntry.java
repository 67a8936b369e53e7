/*
 * Singly linked list cell holding a key node, a value node and the next cell.
 */
package com.app.xmlquery;

class MapEntry
{
    public XmlNode key;
    public XmlNode value;
    public MapEntry next;

    public MapEntry(XmlNode key, XmlNode value)
    {
        this.key   = key;
        this.value = value;
        this.next  = null;
    }

    public void release()
    {

    }

}
