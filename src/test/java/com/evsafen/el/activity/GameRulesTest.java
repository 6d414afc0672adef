/*
 * Tests the game rules that GameJobsTest depends on: scoring a guess in A and B counts, ending a
 * round on the eighth try, formatting and parsing the use time, keeping the ten fastest scores,
 * and a billboard that was never written. Some cases call GuessNumberEngine and
 * GuessNumberBillBoardEngine directly. Others go through a GuessNumberActivity built by newGame,
 * whose timer the @After method stops. The keypad helpers come from GameJobsTest, and score builds
 * the Score objects that GameJobsTest also uses.
 */
package com.evsafen.el.activity;

import static com.evsafen.el.activity.GameJobsTest.play;
import static com.evsafen.el.activity.GameJobsTest.reverse;
import static com.evsafen.el.activity.GameJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brilatec.numbergamel.R;
import com.evsafen.el.commons.FileHelper;
import com.evsafen.el.engine.impl.GuessNumberBillBoardEngine;
import com.evsafen.el.engine.impl.GuessNumberEngine;
import com.evsafen.el.model.Score;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

	private GuessNumberActivity game;

	GuessNumberActivity newGame() {
		return game = Robolectric.buildActivity(GuessNumberActivity.class).setup().get();
	}

	@After
	public void stopTheTimer() {
		if (game != null) {
			game.engine.stopGame();
		}
	}

	static Score score(String winner, String useTime, String lives) {
		Score score = new Score();
		score.setWinner(winner);
		score.setUseTime(useTime);
		score.setLives(lives);
		return score;
	}

	@Test
	public void guessCountsAAndB() {
		// startGame draws the answer and stopGame follows at once, so guess is then scored against
		// that answer without a clock running.
		GuessNumberEngine engine = new GuessNumberEngine();
		engine.startGame();
		engine.stopGame();
		String a = engine.getTheAnswer();
		// absent collects the digits missing from the answer. With four different answer digits it
		// holds six, enough for the two and the four taken below.
		String absent = "";
		for (char c = '0'; c <= '9'; c++) {
			if (a.indexOf(c) < 0) {
				absent += c;
			}
		}
		assertEquals(Arrays.asList("4", "0"), engine.guess(a));
		assertEquals(Arrays.asList("0", "4"), engine.guess(reverse(a)));
		// Swapping the first two digits leaves the last two in place for 2A and moves the first
		// two for 2B.
		assertEquals(Arrays.asList("2", "2"), engine.guess("" + a.charAt(1) + a.charAt(0) + a.substring(2)));
		// Keeps the answer's first digit in place for 1A, moves its second digit to the end for
		// 1B, and fills the middle with two absent digits. For example, answer 1234 with absent
		// 056789 gives the guess 1052 and the result [1, 1].
		assertEquals(Arrays.asList("1", "1"), engine.guess(a.charAt(0) + absent.substring(0, 2) + a.charAt(1)));
		assertEquals(Arrays.asList("0", "0"), engine.guess(absent.substring(0, 4)));
	}

	@Test
	public void aWinOnTheEighthTryEndsTheRound() {
		GuessNumberActivity game = newGame();
		String answer = game.engine.getTheAnswer();
		// Seven reversed guesses each miss, so the winning guess lands on the eighth and last row,
		// and the round ends as a win rather than a loss.
		for (int i = 0; i < 7; i++) {
			play(game, reverse(answer));
		}
		play(game, answer);
		assertEquals(answer + "  4A0B", text(game, R.id.textView8));
		assertFalse(game.engine.isRunningGame);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.challenge_message_success),
				org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		// the round is over: keys and submit do nothing more
		play(game, answer);
		assertEquals("", text(game, R.id.button1));
		assertEquals("本局已结束，请点“再来一局”", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void useTimeIsShownAsHHmmssAndReadBack() {
		// formatTime truncates: 3725.9 s is 1 h, 2 min and 5.9 s, shown as 01:02:05.
		assertEquals("00:00:00", GuessNumberActivity.formatTime(0));
		assertEquals("01:02:05", GuessNumberActivity.formatTime(3725.9));
		// Sums of fractions in double drift below the exact value; for example, ten additions of
		// 0.1 give 0.9999999999999999. This checks that ten ticks still show as a full second.
		double tenTicks = 0;
		for (int i = 0; i < 10; i++) {
			tenTicks += new GuessNumberEngine().TIME_INTERVAL / 1000.0;
		}
		assertEquals("00:00:01", GuessNumberActivity.formatTime(tenTicks));
		assertEquals(3725, Score.converHMSToSecond("01:02:05"));
		assertEquals(3725, Score.converHMSToSecond(GuessNumberActivity.formatTime(3725)));

		// compareUseTime is true only when the first time is strictly longer: 60 s against 59 s is
		// true, and equal times are false.
		GuessNumberEngine engine = new GuessNumberEngine();
		assertTrue(engine.compareUseTime("00:01:00", "00:00:59"));
		assertFalse(engine.compareUseTime("00:01:00", "00:01:00"));
		assertFalse(engine.compareUseTime("00:00:59", "00:01:00"));
	}

	@Test
	public void boardKeepsTheTenFastestInOrder() {
		GuessNumberActivity game = newGame();
		List<Score> board = new ArrayList<Score>();
		// Twelve times from 5 s to 90 s go in and the board ends at BOARD_SIZE entries. The two
		// slowest, 90 s (p4) and 75 s (p10), are gone, 66 s (p8) is last, and the two 12 s entries
		// keep p1 ahead of p5.
		int[] seconds = { 50, 12, 7, 33, 90, 12, 41, 5, 66, 28, 75, 19 };
		for (int i = 0; i < seconds.length; i++) {
			assertTrue(game.canEnterBoard(board, GuessNumberActivity.formatTime(seconds[i])));
			game.addToBoard(board, score("p" + i, GuessNumberActivity.formatTime(seconds[i]), "1"));
		}
		assertEquals(GuessNumberActivity.BOARD_SIZE, board.size());
		String order = "";
		for (Score s : board) {
			order += s.getWinner() + " ";
		}
		// equal times keep the earlier winner first; 90 and 75 fell off
		assertEquals("p7 p2 p1 p5 p11 p9 p3 p6 p0 p8 ", order);
		// With 00:01:06 as the slowest kept time, a tie or anything slower is refused and 00:01:05
		// is accepted.
		assertFalse(game.canEnterBoard(board, "00:01:06"));
		assertFalse(game.canEnterBoard(board, "00:01:07"));
		assertTrue(game.canEnterBoard(board, "00:01:05"));

		GuessNumberBillBoardEngine boardEngine = new GuessNumberBillBoardEngine(game);
		boardEngine.createBillBoardXML(board);
		List<Score> read = boardEngine.readBillBoardXML();
		assertEquals(board.size(), read.size());
		assertEquals("00:00:05", read.get(0).getUseTime());
		assertEquals("00:01:06", read.get(9).getUseTime());
	}

	@Test
	public void aBoardNeverWrittenReadsAsEmpty() {
		// Before any write, ScoreBoard.xml reads as zero bytes rather than failing, and the board
		// engine turns that into an empty list. An empty list written and read back stays empty
		// too.
		GuessNumberBillBoardEngine boardEngine = new GuessNumberBillBoardEngine(RuntimeEnvironment.getApplication());
		assertEquals(0, new FileHelper(RuntimeEnvironment.getApplication()).readInternalStoragePrivate("ScoreBoard.xml").length);
		assertTrue(boardEngine.readBillBoardXML().isEmpty());
		boardEngine.createBillBoardXML(new ArrayList<Score>());
		assertTrue(boardEngine.readBillBoardXML().isEmpty());
	}
}
