/*
 * Drives the number-guessing app through its screens under Robolectric as a user would: the
 * launcher menu with its ads, a round played on the keypad, a win saved to the billboard, and the
 * billboard list, along with the screen-size and network helpers. The static helpers play,
 * numberId, text and reverse turn a digit string into button clicks and read texts back;
 * GameRulesTest imports the first, third and fourth of them. Tests that play a round build their
 * GuessNumberActivity through newGame, which keeps it in game so that the @After method can stop
 * the engine's timer. The launcher test starts its own AdServer on the default port and stops it
 * in finally.
 */
package com.evsafen.el.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brilatec.numbergamel.R;
import com.draririo.AdTest;
import com.draririo.core.AdDialog;
import com.draririo.service.PushService;
import com.draririo.widget.AutoScrollViewPager;
import com.evsafen.el.commons.DeviceParamerHelper;
import com.evsafen.el.commons.HttpHelper;
import com.evsafen.el.engine.impl.GuessNumberBillBoardEngine;
import com.evsafen.el.model.Score;

import java.util.Arrays;
import java.util.List;

import adserver.AdServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** One test a job of the game, started the way the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {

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

	/**
	 * Runs the tasks queued on the main looper; the tests call it after a sleep or a dialog click
	 * so that work posted to the UI thread takes effect before they read views.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Types the digits on the keypad and submits. */
	static void play(Activity game, String digits) {
		// Each digit is clicked on its own key, so the screen's own input checks see exactly what
		// a user would type.
		for (char c : digits.toCharArray()) {
			game.findViewById(numberId(c)).performClick();
		}
		game.findViewById(R.id.buttonNumberSubmit).performClick();
	}

	static int numberId(char c) {
		int[] ids = { R.id.buttonNumber0, R.id.buttonNumber1, R.id.buttonNumber2, R.id.buttonNumber3,
				R.id.buttonNumber4, R.id.buttonNumber5, R.id.buttonNumber6, R.id.buttonNumber7, R.id.buttonNumber8,
				R.id.buttonNumber9 };
		// The key is chosen by the char's offset from '0': '7' - '0' = 7 picks buttonNumber7. A
		// char that is not a digit falls outside the array and throws.
		return ids[c - '0'];
	}

	static String reverse(String s) {
		return new StringBuilder(s).reverse().toString();
	}

	@Test
	public void launcherOpensMenuWithAds() throws Exception {
		// The server listens on AdServer.DEFAULT_PORT before the menu is built. finally stops it
		// even when an assertion fails, which frees the port for the next test that starts one.
		AdServer server = AdServer.start(AdServer.DEFAULT_PORT);
		try {
			MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
			ViewGroup content = menu.findViewById(android.R.id.content);
			// Index 0 of the content view is left to the activity's own layout. The banner
			// container is looked up at index 1 and must be pinned to the bottom-left corner.
			final ViewGroup banner = (ViewGroup) content.getChildAt(1);
			assertEquals(Gravity.BOTTOM | Gravity.LEFT, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
			AdTest.await("banner and interstitial", () -> !AdTest.find(banner, AutoScrollViewPager.class).isEmpty()
					&& ShadowDialog.getLatestDialog() instanceof AdDialog);
			// getNextStartedService and getNextStartedActivity each take their entry off the
			// shadow's queue, so each click's check below sees only the activity that click
			// started.
			assertEquals(PushService.class.getName(), shadowOf(menu).getNextStartedService().getComponent().getClassName());

			menu.findViewById(R.id.buttonMainMenuBeginGame).performClick();
			assertEquals(GuessNumberActivity.class.getName(),
					shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
			menu.findViewById(R.id.buttonMainMenuBillboard).performClick();
			assertEquals(BillBoardActivity.class.getName(),
					shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		} finally {
			server.stop();
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text metrics, as the screen is drawn
	public void playARound() throws Exception {
		GuessNumberActivity game = newGame();
		String answer = game.engine.getTheAnswer();

		// the lowest keys lie above the 60 dp that the banner takes at the bottom
		View content = game.findViewById(android.R.id.content);
		View submit = game.findViewById(R.id.buttonNumberSubmit);
		int[] contentAt = new int[2], submitAt = new int[2];
		content.getLocationInWindow(contentAt);
		submit.getLocationInWindow(submitAt);
		assertTrue(submit.getHeight() > 0 && submitAt[1] + submit.getHeight() <= contentAt[1] + content.getHeight()
				- 60 * game.getResources().getDisplayMetrics().density);

		// too short, then a repeated digit: refused, no try used; back deletes
		play(game, "12");
		assertEquals("请输入四个不同的数字", ShadowToast.getTextOfLatestToast());
		// The refused "12" stays in the boxes, so "22" fills them to 1222. The repeated 2 is
		// refused as well, and the first history row stays empty because no try was used.
		play(game, "22");
		assertEquals("1222", text(game, R.id.button1) + text(game, R.id.button2) + text(game, R.id.button3)
				+ text(game, R.id.button4));
		assertEquals("", text(game, R.id.textView1));
		// Back is pressed once for each of the four filled boxes before the first box is checked
		// to be empty.
		for (int i = 0; i < 4; i++) {
			game.findViewById(R.id.buttonNumberBack).performClick();
		}
		assertEquals("", text(game, R.id.button1));

		// the time runs through the timer task and the screen's handler
		game.engine.mGameTime = 61;
		Thread.sleep(300);
		idle();
		assertEquals("00:01:01", text(game, R.id.textViewTitle));

		// eight misses lose and show the answer
		int[] rows = { R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4, R.id.textView5,
				R.id.textView6, R.id.textView7, R.id.textView8 };
		for (int row : rows) {
			play(game, reverse(answer));
			assertEquals(reverse(answer) + "  0A4B", text(game, row));
		}
		assertFalse(game.engine.isRunningGame);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("正确答案是：" + answer, ((TextView) dialog.findViewById(R.id.textViewAnswer)).getText().toString());
		// The elapsed time is read after the loss and again 250 ms later. Equal values show that
		// the engine's clock stopped, not just the screen.
		double stopped = game.engine.mGameTime;
		Thread.sleep(250);
		assertEquals(stopped, game.engine.mGameTime, 0);

		// new round, then back to the menu
		game.findViewById(R.id.buttonAgain).performClick();
		assertEquals("", text(game, R.id.textView1));
		assertEquals("00:00:00", text(game, R.id.textViewTitle));
		assertTrue(game.engine.isRunningGame);
		game.findViewById(R.id.buttonMainMenu).performClick();
		assertTrue(game.isFinishing());
	}

	@Test
	public void aWinIsRecordedWithTheWinnersName() {
		GuessNumberActivity game = newGame();
		// Playing the answer wins on the first try, which is why the saved score has lives "1".
		// The name typed into the dialog is saved by the positive button, and idle lets posted
		// work finish before the board file is read.
		play(game, game.engine.getTheAnswer());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.editTextWinner)).setText("小明");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		List<Score> board = new GuessNumberBillBoardEngine(game).readBillBoardXML();
		assertEquals(1, board.size());
		assertEquals("小明", board.get(0).getWinner());
		// The saved use time must equal the title text read afterwards, which holds only if the
		// clock stopped at the win.
		assertEquals(text(game, R.id.textViewTitle), board.get(0).getUseTime());
		assertEquals("1", board.get(0).getLives());
	}

	@Test
	public void billboardShowsTheSavedScores() {
		// This activity is built before any board is written, so its list is empty. A second
		// activity is built after the write so that the new file is read.
		BillBoardActivity empty = Robolectric.buildActivity(BillBoardActivity.class).setup().get();
		assertEquals(0, ((ListView) empty.findViewById(R.id.listViewBillBoard)).getAdapter().getCount());

		new GuessNumberBillBoardEngine(empty).createBillBoardXML(
				Arrays.asList(GameRulesTest.score("甲", "00:00:30", "3"), GameRulesTest.score("乙", "00:01:05", "6"),
				GameRulesTest.score("", "00:02:00", "8")));
		BillBoardActivity billboard = Robolectric.buildActivity(BillBoardActivity.class).setup().get();
		ListView list = billboard.findViewById(R.id.listViewBillBoard);
		assertEquals("an empty name is read back too", 3, list.getAdapter().getCount());
		// Position 1 is the second score, and its number column reads 2, one more than the
		// position.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("2 乙 00:01:05 6", ((TextView) row.findViewById(R.id.textViewNO)).getText() + " "
				+ ((TextView) row.findViewById(R.id.textViewWinner)).getText() + " "
				+ ((TextView) row.findViewById(R.id.textViewUseTime)).getText() + " "
				+ ((TextView) row.findViewById(R.id.textViewLives)).getText());

		billboard.findViewById(R.id.buttonBillBoardBack).performClick();
		assertTrue(billboard.isFinishing());
	}

	@Test
	public void screenSizeIsClassified() {
		// At mdpi one dp is one pixel, so w240dp-h320dp gives a 240x320 screen classed as QVGA.
		// The landscape 320x240 matches no class and gives UNKNOW.
		String[] qualifiers = { "w240dp-h320dp", "w480dp-h320dp", "w480dp-h640dp", "w480dp-h800dp", "w320dp-h240dp" };
		int[] expected = { DeviceParamerHelper.QVGA, DeviceParamerHelper.HVGA, DeviceParamerHelper.VGA,
				DeviceParamerHelper.WVGA, DeviceParamerHelper.UNKNOW };
		for (int i = 0; i < qualifiers.length; i++) {
			RuntimeEnvironment.setQualifiers(qualifiers[i] + "-mdpi");
			MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
			assertEquals(qualifiers[i], expected[i], new DeviceParamerHelper(menu).getDeviceScreenPixel());
		}
	}

	@Test
	public void networkStatus() {
		// With Robolectric's default connected network the helper returns true and shows no toast.
		// Only after the active network is set to null does it return false and show the toast
		// checked below.
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		assertTrue(HttpHelper.NetWorkStatus(menu));
		assertEquals(0, ShadowToast.shownToastCount());

		shadowOf(menu.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertFalse(HttpHelper.NetWorkStatus(menu));
		assertEquals("亲,当前网络不可用哦,请打开网络再试一下~", ShadowToast.getTextOfLatestToast());
	}
}
