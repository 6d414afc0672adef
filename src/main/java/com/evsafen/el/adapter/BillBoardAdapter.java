/*
 * Binds each Score of a list to a billboard row, showing its one-based rank, winner, time used and
 * lives. A row is inflated only when no convertView is given; otherwise the passed view is reused.
 */
package com.evsafen.el.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evsafen.el.model.Score;
import com.brilatec.numbergamel.R;

import java.util.List;

import velveria.app.TgszActivity;

public class BillBoardAdapter extends ArrayAdapter<Score> {
	private TgszActivity mActivity;
	private List<Score> arrayList;

	public BillBoardAdapter(TgszActivity activity, List<Score> objects) {
		super(activity, 0, objects);
		this.mActivity = activity;
		this.arrayList = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		try {
              if(view==null){
            	  LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(mActivity.LAYOUT_INFLATER_SERVICE);
            	  // With no parent passed, layout_ attributes on the row's root are not resolved
            	  // against the list.
            	  view = inflater.inflate(R.layout.main_billboard_item, null);
              }
              
              Score score=arrayList.get(position);
              
              // A null entry leaves the row, possibly a recycled one, showing whatever it last
              // held.
              if(score!=null){
            	      TextView mTextViewNO =(TextView)view.findViewById(R.id.textViewNO);
            	      TextView mTextViewWinner=(TextView)view.findViewById(R.id.textViewWinner);
            	      TextView mTextViewUseTime =(TextView)view.findViewById(R.id.textViewUseTime);
            	      TextView mTextViewLives  =(TextView)view.findViewById(R.id.textViewLives);
            	      
            	      // Rank is position plus one, so the first entry shows 1.
            	      mTextViewNO.setText((position+1)+"");
            	      mTextViewWinner.setText(score.getWinner());
            	      mTextViewUseTime.setText(score.getUseTime());
            	      mTextViewLives.setText(score.getLives());
              }
			
		} catch (Exception e) {
		}
		// Any exception while binding is caught, and the view is returned as far as it was filled.
		return view;
	}

}
