/*
 * LIFO stack of nodes built on StackNode links; pop and peek return null when the stack is empty
 * rather than throwing.
 */
package com.app.xmlquery;

class NodeStack
{
    private StackNode top;

    public NodeStack()
    {
        this.top = null;
    }

    public void push(XmlNode element)
    {
        StackNode node = new StackNode(element);
        if( this.top == null )
        {
            this.top = node;
        }
        else
        {
            // The new cell links to the old top before replacing it, so earlier elements stay
            // reachable beneath it.
            node.next = this.top;
            this.top  = node;
        }
    }

    public boolean isEmpty()
    {
        return this.top == null;
    }

    public XmlNode pop()
    {
        XmlNode element;
        if( this.isEmpty() )
        {
            element = null;
        }
        else
        {
            element = top.element;
            this.top = this.top.next;
        }
        return element;
    }

    public XmlNode peek()
    {
        return this.isEmpty() ? null : this.top.element;
    }

    public void clear()
    {
        this.top = null;
    }
}
