/*
 * Holds one leaderboard entry as three strings and turns an HH:mm:ss time into seconds.
 */
package com.evsafen.el.model;

/**
 * 排行榜上的一条成绩。useTime 的格式是 HH:mm:ss（游戏界面显示的用时），lives 是本局猜的次数。
 */
public class Score {

	private String winner;
	private String useTime;
	private String lives;

	public String getWinner() {
		return winner;
	}

	public void setWinner(String winner) {
		this.winner = winner;
	}

	public String getUseTime() {
		return useTime;
	}

	public void setUseTime(String useTime) {
		this.useTime = useTime;
	}

	public String getLives() {
		return lives;
	}

	public void setLives(String lives) {
		this.lives = lives;
	}

	/**
	 * 把 HH:mm:ss 转换成秒数，例如 01:02:05 → 3725。
	 */
	public static long converHMSToSecond(String hms) {
		long seconds = 0;
		for (String part : hms.split(":")) {
			// Each part shifts the total one base-60 place: 0, then 1, then 62, then 3725. A
			// non-numeric part throws NumberFormatException.
			seconds = seconds * 60 + Long.parseLong(part.trim());
		}
		return seconds;
	}
}
