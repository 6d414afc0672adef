/*
 * Holds the four TextViews of a billboard row, looked up once by the same ids the adapter binds,
 * so the row's views can be reached again without searching.
 */
package com.evsafen.el.adapter;

import android.view.View;
import android.widget.TextView;

import com.brilatec.numbergamel.R;

class ViewHolder{
       TextView mTextViewNO;
	   TextView mTextViewWinner;
	   TextView mTextViewUseTime;
	   TextView mTextViewLives;
	   
	   
	   
	   public ViewHolder(View v) {
		   mTextViewNO = (TextView)v.findViewById(R.id.textViewNO); 
		   mTextViewWinner = (TextView)v.findViewById(R.id.textViewWinner); 
		   mTextViewUseTime = (TextView)v.findViewById(R.id.textViewUseTime);
		   mTextViewLives = (TextView)v.findViewById(R.id.textViewLives);
	}
}
