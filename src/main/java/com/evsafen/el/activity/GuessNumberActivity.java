/*
 * Runs one game round at a time. Digits typed on the keypad fill four slots, submit checks the
 * guess and asks GuessNumberEngine for the A and B counts, and each result goes to the next of
 * eight rows. A 4A result or the eighth guess stops the engine, and a win may then add a Score to
 * the leaderboard file through GuessNumberBillBoardEngine. The engine's timer reaches the screen
 * through a TimerHandler made in newRound, which also replaces the engine for each new round.
 */
package com.evsafen.el.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brilatec.numbergamel.R;
import com.evsafen.el.engine.impl.GuessNumberBillBoardEngine;
import com.evsafen.el.engine.impl.GuessNumberEngine;
import com.evsafen.el.model.Score;

import java.util.List;
import java.util.Locale;

import velveria.app.TgszActivity;

/**
 * 游戏界面：用数字键盘填四位数，提交后显示几A几B；猜对(4A)赢，八次猜不中输。
 */
public class GuessNumberActivity extends TgszActivity {

	/** 每局最多猜的次数 */
	static final int MAX_TRIES = 8;
	/** 排行榜最多保存的成绩数 */
	static final int BOARD_SIZE = 10;

	private static final int[] SLOT_IDS = { R.id.button1, R.id.button2, R.id.button3, R.id.button4 };
	private static final int[] RESULT_IDS = { R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4,
			R.id.textView5, R.id.textView6, R.id.textView7, R.id.textView8 };
	/**
	 * Button i carries digit i, and the click handlers in onCreate take the digit from the array
	 * index.
	 */
	private static final int[] NUMBER_IDS = { R.id.buttonNumber0, R.id.buttonNumber1, R.id.buttonNumber2,
			R.id.buttonNumber3, R.id.buttonNumber4, R.id.buttonNumber5, R.id.buttonNumber6, R.id.buttonNumber7,
			R.id.buttonNumber8, R.id.buttonNumber9 };

	GuessNumberEngine engine;
	private Button[] mSlots = new Button[SLOT_IDS.length];
	/**
	 * Filled from RESULT_IDS by index, so MAX_TRIES must not exceed that array's eight ids.
	 */
	private TextView[] mResults = new TextView[MAX_TRIES];
	private TextView mTextViewTime;
	/**
	 * Counts the guesses accepted this round, and is also the row the next result goes to.
	 */
	private int mTries;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		mTextViewTime = (TextView) findViewById(R.id.textViewTitle);
		for (int i = 0; i < mSlots.length; i++) {
			mSlots[i] = (Button) findViewById(SLOT_IDS[i]);
		}
		for (int i = 0; i < mResults.length; i++) {
			mResults[i] = (TextView) findViewById(RESULT_IDS[i]);
		}
		for (int i = 0; i < NUMBER_IDS.length; i++) {
			final String digit = String.valueOf(i);
			findViewById(NUMBER_IDS[i]).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					inputNumber(digit);
				}
			});
		}
		findViewById(R.id.buttonNumberBack).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				deleteNumber();
			}
		});
		findViewById(R.id.buttonNumberSubmit).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				submit();
			}
		});
		findViewById(R.id.buttonAgain).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				newRound();
			}
		});
		findViewById(R.id.buttonMainMenu).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// Creates the first engine, which onDestroy and every click handler expect to exist.
		newRound();
	}

	@Override
	protected void onDestroy() {
		engine.stopGame();
		super.onDestroy();
	}

	/**
	 * 新的一局用新的引擎：旧引擎停止后，它的计时任务自己取消，两局的计时不会叠加。
	 */
	private void newRound() {
		if (engine != null) {
			engine.stopGame();
		}
		engine = new GuessNumberEngine();
		// Each tick of the engine's timer arrives here and refreshes the clock display.
		engine.timerHandler = engine.new TimerHandler() {
			@Override
			public void handleMessage(Message msg) {
				showTime();
			}
		};
		mTries = 0;
		clearSlots();
		for (TextView result : mResults) {
			result.setText("");
		}
		// Shows the new engine's starting time before its timer runs.
		showTime();
		engine.startGame();
	}

	private void showTime() {
		mTextViewTime.setText(formatTime(engine.mGameTime));
	}

	/**
	 * 把秒数显示成 HH:mm:ss（不足一秒的部分舍去），Score.converHMSToSecond 再把它转回秒数。
	 */
	static String formatTime(double gameTime) {
		// 按 0.1 秒取整，免得 0.1 累加的误差少算一秒
		long seconds = Math.round(gameTime * 10) / 10;
		// Locale.US keeps ASCII digits, which Score.converHMSToSecond can parse. For example,
		// 3725.4 seconds gives round(37254.0) / 10 = 3725, shown as 01:02:05.
		return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
	}

	/** 填到下一个空位 */
	private void inputNumber(String digit) {
		if (!engine.isRunningGame) {
			return;
		}
		for (Button slot : mSlots) {
			// Slots fill left to right and deleteNumber clears from the right, so the filled slots
			// always form a prefix. A fifth digit is dropped.
			if (slot.getText().length() == 0) {
				slot.setText(digit);
				return;
			}
		}
	}

	/** 删除最后填的数字 */
	private void deleteNumber() {
		for (int i = mSlots.length - 1; i >= 0; i--) {
			if (mSlots[i].getText().length() > 0) {
				mSlots[i].setText("");
				return;
			}
		}
	}

	private void clearSlots() {
		for (Button slot : mSlots) {
			slot.setText("");
		}
	}

	private void submit() {
		if (!engine.isRunningGame) {
			Toast.makeText(this, "本局已结束，请点“再来一局”", Toast.LENGTH_SHORT).show();
			return;
		}
		String guess = "";
		for (Button slot : mSlots) {
			guess += slot.getText();
		}
		// A guess with an empty slot is shorter than four characters, so it also fails here.
		if (!isValidGuess(guess)) {
			// 不合格的输入不算一次
			Toast.makeText(this, "请输入四个不同的数字", Toast.LENGTH_SHORT).show();
			return;
		}
		List<String> result = engine.guess(guess);
		// result holds the A count at index 0 and the B count at index 1, as strings. mTries stays
		// below MAX_TRIES here because reaching it stops the round, and the running check above
		// then turns away further submits.
		mResults[mTries].setText(guess + "  " + result.get(0) + "A" + result.get(1) + "B");
		mTries++;
		clearSlots();
		if ("4".equals(result.get(0))) {
			engine.stopGame();
			// Redraws the clock after stopping, so the shown time matches the time onWin records.
			showTime();
			onWin();
		} else if (mTries == MAX_TRIES) {
			engine.stopGame();
			showTime();
			onLose();
		}
	}

	/** 四位各不相同的数字 */
	static boolean isValidGuess(String guess) {
		if (guess.length() != 4) {
			return false;
		}
		for (int i = 0; i < guess.length(); i++) {
			// indexOf finds the first occurrence, so a repeated digit is caught at its second
			// position. For 1123, i = 1 finds index 0.
			if (guess.indexOf(guess.charAt(i)) != i) {
				return false;
			}
		}
		return true;
	}

	private void onLose() {
		View view = getLayoutInflater().inflate(R.layout.answer_alert_dialog, null);
		((TextView) view.findViewById(R.id.textViewAnswer)).setText("正确答案是：" + engine.getTheAnswer());
		new AlertDialog.Builder(this).setTitle(R.string.challenge_message_fail).setView(view)
				.setPositiveButton(R.string.ok, null).show();
	}

	/**
	 * 榜上有空位或者比榜上最慢的快，就请玩家留名并写入排行榜。
	 */
	private void onWin() {
		// The time and guess count are captured now because the dialog's OK may come after a new
		// round has replaced them.
		final String useTime = formatTime(engine.mGameTime);
		final String lives = String.valueOf(mTries);
		final GuessNumberBillBoardEngine boardEngine = new GuessNumberBillBoardEngine(this);
		final List<Score> board = boardEngine.readBillBoardXML();
		String message = "用时 " + useTime + "，共猜 " + mTries + " 次";
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.challenge_message_success);
		if (!canEnterBoard(board, useTime)) {
			builder.setMessage(message).setPositiveButton(R.string.ok, null).show();
			return;
		}
		final View view = getLayoutInflater().inflate(R.layout.billboard_dialog, null);
		builder.setMessage(message + "，上榜了！请留下大名：").setView(view)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String winner = ((EditText) view.findViewById(R.id.editTextWinner)).getText().toString().trim();
						Score score = new Score();
						score.setWinner(winner.length() > 0 ? winner : "无名氏");
						score.setUseTime(useTime);
						score.setLives(lives);
						addToBoard(board, score);
						// Writes the whole updated list back through the board engine.
						boardEngine.createBillBoardXML(board);
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	/** 榜未满，或者比榜上最慢的（最后一名）快 */
	boolean canEnterBoard(List<Score> board, String useTime) {
		// The size check comes first, so an empty board never reaches board.get. compareUseTime(x,
		// y) is treated as true when y should rank ahead of x.
		return board.size() < BOARD_SIZE || engine.compareUseTime(board.get(board.size() - 1).getUseTime(), useTime);
	}

	/** 按用时插入（同样的用时排在先上榜的后面），只留前 BOARD_SIZE 名 */
	void addToBoard(List<Score> board, Score score) {
		int index = 0;
		// For example, with 00:00:30 and 00:01:00 on the board, a new 00:00:45 stops at index 1
		// and goes between them.
		while (index < board.size() && !engine.compareUseTime(board.get(index).getUseTime(), score.getUseTime())) {
			index++;
		}
		board.add(index, score);
		while (board.size() > BOARD_SIZE) {
			board.remove(board.size() - 1);
		}
	}
}
