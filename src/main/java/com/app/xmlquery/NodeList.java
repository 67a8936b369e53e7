/*
 * Singly linked list of matched nodes, appended at the tail and read by index; add stores each
 * node's first child alongside it, but get returns only the node.
 */
package com.app.xmlquery;

class NodeList
{
    MapEntry head;

    public NodeList()
    {
        this.head  = null;
    }

    public XmlNode get(int i)
    {
        MapEntry node = this.head;
        // size() walks the whole list, so each get is linear; an index at or past the size returns
        // null.
        if( i < this.size() )
        {
            for(int j = 0; j < i; ++j)
            {
                node = node.next;
            }
            return node.key;
        }
        return null;
    }

    public void add(XmlNode from)
    {
        MapEntry head     = this.head;
        MapEntry newEntry = new MapEntry(from, from.getFirstChild());
        if( !this.isEmpty() )
        {
            // Walks to the tail so that entries keep insertion order.
            while (head.next != null)
                head = head.next;
            head.next = newEntry;
        }
        else
            this.head = newEntry;
    }

    public boolean isEmpty()
    {
        return this.head == null;
    }

    public int size()
    {
        MapEntry head = this.head;
        int size = 0;
        while (head != null)
        {
            ++size;
            head = head.next;
        }
        return size;
    }

    public void clear()
    {
        this.head  = null;
    }
}
