/*
 * Shows the leaderboard. onCreate reads the saved scores once through GuessNumberBillBoardEngine,
 * hands the list to BillBoardAdapter and wires the back button to finish the screen.
 */
package com.evsafen.el.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.brilatec.numbergamel.R;
import com.evsafen.el.adapter.BillBoardAdapter;
import com.evsafen.el.engine.impl.GuessNumberBillBoardEngine;

import velveria.app.TgszActivity;

/**
 * 排行榜：按用时排好的成绩（ScoreBoard.xml）。
 */
public class BillBoardActivity extends TgszActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_billboard);

		ListView listView = (ListView) findViewById(R.id.listViewBillBoard);
		// The list is read only here, so it shows the board as it was when the screen was created.
		listView.setAdapter(new BillBoardAdapter(this, new GuessNumberBillBoardEngine(this).readBillBoardXML()));

		findViewById(R.id.buttonBillBoardBack).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
