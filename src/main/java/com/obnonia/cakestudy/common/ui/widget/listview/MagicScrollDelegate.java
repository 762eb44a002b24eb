/*
 * Keeps IMagicView items without duplicates and, on each scroll check, starts every item that
 * needs magic once enough of it is visible on screen.
 */
package com.obnonia.cakestudy.common.ui.widget.listview;

import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MagicScrollDelegate {

	public static final int SCROLL_DIFF = 5;
	
    private List<IMagicView> magics;
    private Rect rect;
    
    public MagicScrollDelegate(){
    	magics = new ArrayList<IMagicView>();
    	rect = new Rect();
    }
    
    public void addMagic(IMagicView magic){
    	if( !magics.contains(magic)) {
    		magics.add(magic);
    	}
    }
    
    public void onScrollChanged(){
    	for( IMagicView magic : magics ){
    		View view = magic.getView();
    		if(magic.needMagic()){
    			// Example: measured height 200 and showMagicEarly 50 start the effect once 150
    			// pixels show; a view fully off screen makes getGlobalVisibleRect return false.
    			if (view.getGlobalVisibleRect(rect)
        				&& rect.height() >= view.getMeasuredHeight() - magic.showMagicEarly()) {
        			magic.startMagic();
        		}
    		}
    	}
    }
}
