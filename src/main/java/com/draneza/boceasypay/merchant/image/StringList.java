/*
 * Append-only singly linked list of URL strings with lookup by index.
 */
package com.draneza.boceasypay.merchant.image;

public class StringList {
	
	private StringListNode head = null;
	
	/**
	 * Walks pos links from head. Returns null for a negative pos, an empty list or a pos past the
	 * end; with [a, b], pos 1 gives b and pos 2 gives null.
	 */
	public String getAt(int pos){
		String ret = null;
		StringListNode p = this.head;
		if(pos < 0  || head == null)
			return ret;
		
		for(int i=0; i<pos; i++){
			p=p.next;
			if(p == null)
				return ret;
		}
		ret = p.url;
		return ret;
	}
	
	public void clear(){
		this.head=null;
	}
	
	/**
	 * Null or empty becomes the placeholder URL, and each append walks to the tail.
	 */
	public void add(String url){
		if(url==null || url.equals("")){
			url="http://www.padding.com";
		}
		StringListNode toAdd = new StringListNode(this, url);
		if (this.head == null) {
			this.head = toAdd;
			return;
		}
		StringListNode p = this.head;
		while (p.next != null) {
			p = p.next;
		}
		p.next = toAdd;
		return;
	}

}
