/*
 * Link node for StringList; next stays null until add appends a node after it.
 */
package com.draneza.boceasypay.merchant.image;

class StringListNode {
	
    String url;  
    StringListNode next;
    final StringList owner;
    
    public StringListNode(StringList owner, String url) {
    	 this.owner = owner;
         this.url = url;
         this.next = null;
    }
}
