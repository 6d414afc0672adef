/*
 * Timer job that advances the engine's game clock and signals its handler on each tick while the
 * game runs.
 */
package com.evsafen.el.utilities;

import com.evsafen.el.engine.impl.GuessNumberEngine;

import java.util.TimerTask;

/**
 * 游戏计时：每 TIME_INTERVAL 毫秒运行一次，游戏进行中累加 mGameTime（秒）并通知 timerHandler。
 * 游戏停止后，任务在下一次运行时取消自己，不会一直空转。
 */
public class GuessNumberTimerTask extends TimerTask {

	private GuessNumberEngine mEngine;

	public GuessNumberTimerTask(GuessNumberEngine engine) {
		this.mEngine = engine;
	}

	@Override
	public void run() {
		if (!mEngine.isRunningGame) {
			cancel();
			return;
		}
		// Dividing by 1000.0 keeps the fraction, so an interval under a second still adds time.
		mEngine.mGameTime += mEngine.TIME_INTERVAL / 1000.0;
		if (mEngine.timerHandler != null) {
			mEngine.timerHandler.sendEmptyMessage(0);
		}
	}
}
