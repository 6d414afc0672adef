/*
 * Start screen with two buttons: one opens the game screen and the other the leaderboard. Each
 * opens as a new activity on top of this one, so finishing either returns here.
 */
package com.evsafen.el.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.brilatec.numbergamel.R;

import velveria.app.TgszActivity;

/**
 * 启动界面：开始游戏、排行榜。
 */
public class MainMenuActivity extends TgszActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu);

		findViewById(R.id.buttonMainMenuBeginGame).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// GuessNumberActivity starts a fresh round in its own onCreate, so every tap here
				// begins a new game.
				startActivity(new Intent(MainMenuActivity.this, GuessNumberActivity.class));
			}
		});
		findViewById(R.id.buttonMainMenuBillboard).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(MainMenuActivity.this, BillBoardActivity.class));
			}
		});
	}
}
