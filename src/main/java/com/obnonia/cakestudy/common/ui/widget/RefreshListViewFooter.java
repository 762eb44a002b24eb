/*
 * Footer row that inflates the list_footer layout into itself and keeps its load-more button, so
 * that RefreshListView can set the button's click listener and callers can set its text.
 */
package com.obnonia.cakestudy.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obnonia.cakestudy.R;

public class RefreshListViewFooter extends LinearLayout {
    
	private Context mContext;
	private Button mBtnFooter;
	
    public void setFooterOnClickListener(View.OnClickListener onClickListener){
    	// The listener goes on the button, not on this row view.
    	mBtnFooter.setOnClickListener(onClickListener);
    }
    
    public RefreshListViewFooter(Context context) {
        super(context);
        mContext = context;
        init();
    }
    
    public RefreshListViewFooter(Context context, AttributeSet attr) {
    	super(context, attr);
    	mContext = context;
    	init();
	}

	public RefreshListViewFooter(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		mContext = context;
		init();
	}
    
    /**
     * Every constructor sets mContext before calling this, because the inflater comes from it;
     * mBtnFooter is ready once any constructor returns.
     */
    private void init(){
    	LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	inflater.inflate(R.layout.list_footer, this);
    	mBtnFooter = (Button)findViewById(R.id.btn_list_add_more);
    }
    
    public void setText(String btnTxt){
    	mBtnFooter.setText(btnTxt);
    }
}
