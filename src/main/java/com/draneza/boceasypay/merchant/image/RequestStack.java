/*
 * Keeps pending image requests in a Stack used LIFO, whose monitor also coordinates LoaderThread.
 */
package com.draneza.boceasypay.merchant.image;

import android.widget.ImageView;

import java.util.Stack;

class RequestStack {
	
	Stack<ImageRequest> queue = new Stack<ImageRequest>();
	final ImageLoader loader;
	
	RequestStack(ImageLoader imgLoader){
		loader = imgLoader;
	}
	
	public void removeRequestsFor(ImageView iv){
		try{
			// i advances only when nothing is removed, because a removal shifts the next element
			// into slot i.
			for(int i=0; i < this.queue.size(); ){
				ImageRequest p=this.queue.get(i);
				if(p.imageView==iv){
					this.queue.remove(i);
				}else{
					i++;
				}
			}
		}catch(Exception ex){
			
		}
	}
}
