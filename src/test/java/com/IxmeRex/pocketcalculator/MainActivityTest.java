/*
 * Drives the calculator activity under Robolectric by clicking its keys and menu items, then
 * checks display text, log output, started intents, dialogs and restored state. Field initializers
 * build a fresh activity for each test, since JUnit makes a new instance per test method. Tests
 * act and read only through the helpers press, type, text, display, select and logs. Log lines
 * collected by ShadowLog show which ad and analytics calls the activity made. The theme test needs
 * its choice to survive into a second, separately built activity.
 */
package com.IxmeRex.pocketcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	/**
	 * Order matters: indices 0 to 9 are the digit buttons, so press turns the string "7" into
	 * KEYS[7]. The other keys are listed so the start test can check that every key is shown.
	 */
	private static final int[] KEYS = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
			R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9, R.id.button_point,
			R.id.button_plus, R.id.button_minus, R.id.button_multiply, R.id.button_divide, R.id.button_equal,
			R.id.button_percent, R.id.button_ans, R.id.button_c, R.id.button_ac, R.id.button_changesign,
			R.id.button_sqrt, R.id.button_pow, R.id.button_reciproco, R.id.button_sin, R.id.button_cos,
			R.id.button_tan, R.id.button_exp};

	/**
	 * setup() takes the activity through create, start, resume and visible, so views are laid out
	 * before any test presses a key.
	 */
	private ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
	private MainActivity activity = controller.get();

	/** Presses keys: digits and "." by their text, other keys by id. */
	private void press(Object... keys)
	{
		for (Object key : keys)
		{
			// An Integer is used as a view id as it stands, for example press(R.id.button_plus).
			// "." maps to the point key, and any other string is parsed as a digit index. A string
			// such as "+" would throw NumberFormatException.
			int id = key instanceof Integer ? (Integer) key : key.equals(".") ? R.id.button_point
					: KEYS[Integer.parseInt((String) key)];
			// performClick runs the click listener synchronously, so the display can be read
			// straight after.
			activity.findViewById(id).performClick();
		}
	}

	private void type(String digits)
	{
		// Each character is pressed as its own key: type("12.5") presses 1, 2, point, 5.
		for (char c : digits.toCharArray()) press(String.valueOf(c));
	}

	private String text(int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private String display()
	{
		return text(R.id.display);
	}

	private void select(int menuId)
	{
		// Sends the menu id as though it were chosen from the options menu, which reaches the
		// activity's menu handling without opening the menu.
		activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, menuId, 0);
	}

	private List<String> logs(String tag)
	{
		List<String> messages = new ArrayList<>();
		// Keeps only the message text, in logged order, for the given tag.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
		return messages;
	}

	@Test
	public void startShowsKeypadWithAdBannerAndReportsAnalytics()
	{
		Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		assertEquals("0", display());
		for (int id : KEYS)
		{
			View key = activity.findViewById(id);
			// Each key must be visible and have a nonzero height, which needs the layout pass run
			// by setup().
			assertTrue(key.isShown() && key.getHeight() > 0);
		}
		LinearLayout bg = activity.findViewById(R.id.backcanvas);
		// The banner must be the last child of the background layout, below the keypad.
		assertTrue(bg.getChildAt(bg.getChildCount() - 1) instanceof AdView);
		assertEquals(Color.BLACK, ((ColorDrawable) bg.getBackground()).getColor());
		assertTrue(logs("AdView").contains("loadAd"));
		assertTrue(logs("InterstitialAd").contains("loadAd"));
		assertTrue(logs("EasyTracker").contains("activityStart MainActivity"));
	}

	@Test
	public void lifecycleReachesAdAndAnalyticsStandIns()
	{
		// resume sits between two pauses. containsAll checks only that each call appears, not how
		// often or in what order.
		controller.pause().resume().pause().stop().destroy();
		assertTrue(logs("AdView").containsAll(List.of("pause", "resume", "destroy")));
		assertTrue(logs("EasyTracker").contains("activityStop MainActivity"));
	}

	@Test
	public void numberEntryAppendsDigitsAndPoint()
	{
		type("12.5");
		assertEquals("12.5", display());
	}

	@Test
	public void numberEntryIgnoresSecondPointAndLeadingZeroAndStartsPointWithZero()
	{
		// A leading zero is not repeated, so "00" stays "0". A first point gives "0.", and the
		// later second point is dropped, giving "0.5". After an operator a new number starts, so a
		// point again gives "0.".
		type("00");
		assertEquals("0", display());
		type(".");
		assertEquals("0.", display());
		type("5.");
		assertEquals("0.5", display());
		press(R.id.button_plus);
		type(".");
		assertEquals("0.", display());
	}

	@Test
	public void arithmeticShowsResultAnsAndOperator()
	{
		type("12");
		press(R.id.button_multiply);
		assertEquals("*", text(R.id.display_text_op));
		type("3");
		press(R.id.button_equal);
		assertEquals("36", display());
		assertEquals("Ans: 36", text(R.id.display_text));
		assertEquals("=", text(R.id.display_text_op));

		press(R.id.button_ac);
		type("9");
		press(R.id.button_minus);
		type("4");
		press(R.id.button_equal);
		assertEquals("5", display());

		press(R.id.button_ac);
		type("7");
		press(R.id.button_divide);
		type("2");
		press(R.id.button_equal);
		assertEquals("3.5", display());
	}

	@Test
	public void repeatingAnOperatorChains()
	{
		type("2");
		press(R.id.button_plus);
		type("3");
		// Pressing + with 2 + pending evaluates 2+3=5, shows it as Ans and keeps + pending, so 4 =
		// gives 9.
		press(R.id.button_plus);
		assertEquals("5", display());
		assertEquals("Ans: 5", text(R.id.display_text));
		type("4");
		press(R.id.button_equal);
		assertEquals("9", display());

		press(R.id.button_ac);
		type("5");
		press(R.id.button_plus);
		type("3");
		// Evaluation runs left to right with no precedence: 5+3 gives 8 when * is pressed, then
		// 8*2 = 16.
		press(R.id.button_multiply);
		type("2");
		press(R.id.button_equal);
		assertEquals("16", display());
	}

	@Test
	public void divisionByZeroShowsErrorAndNextKeyClearsAll()
	{
		type("8");
		press(R.id.button_divide);
		type("0");
		press(R.id.button_equal);
		assertEquals("Error div 0", display());
		// After an error, the next digit acts only as clear all. The display goes to "0", the
		// operator label empties, and the 5 itself is not kept.
		type("5");
		assertEquals("0", display());
		assertEquals("", text(R.id.display_text_op));
	}

	@Test
	public void percentAppliesAgainstPendingOperator()
	{
		// Percent takes the entered number as a share of the first operand: 200 * 10% gives
		// 200*10/100 = 20, which is also stored as Ans.
		type("200");
		press(R.id.button_multiply);
		type("10");
		press(R.id.button_percent);
		assertEquals("20", display());
		assertEquals("Ans: 20", text(R.id.display_text));
		press(R.id.button_equal);
		assertEquals("20", display());
	}

	@Test
	public void percentWithEachOtherOperatorAndWithNone()
	{
		// With no pending operator, percent yields 0. In the loop, 200 / 10% gives 200/0.1 = 2000,
		// 200 + 10% gives 220 and 200 - 10% gives 180.
		type("5");
		press(R.id.button_percent);
		assertEquals("0", display());
		press(R.id.button_equal);
		assertEquals("0", display());
		int[] ops = {R.id.button_divide, R.id.button_plus, R.id.button_minus};
		String[] results = {"2000", "220", "180"};
		for (int i = 0; i < ops.length; i++)
		{
			press(R.id.button_ac);
			type("200");
			press(ops[i]);
			type("10");
			press(R.id.button_percent);
			assertEquals(results[i], display());
		}
	}

	@Test
	public void ansKeyRecallsLastResult()
	{
		type("3");
		// 3 pow gives 9 and stores it as Ans. AC clears the display but keeps Ans, so the ans key
		// brings back 9. Typing 5 then starts a new number instead of appending, so 5 + Ans =
		// gives 14.
		press(R.id.button_pow, R.id.button_ac);
		press(R.id.button_ans);
		assertEquals("9", display());
		type("5");
		press(R.id.button_plus, R.id.button_ans, R.id.button_equal);
		assertEquals("14", display());
	}

	@Test
	public void changeSignNegatesDisplay()
	{
		type("5");
		press(R.id.button_changesign);
		assertEquals("-5", display());
	}

	@Test
	public void eraseDeletesLastCharacterAndClearAllResets()
	{
		// C removes the last character: "12" becomes "1". Erasing the only digit shows "0", not an
		// empty display.
		type("12");
		press(R.id.button_c);
		assertEquals("1", display());
		press(R.id.button_c);
		assertEquals("0", display());

		type("5");
		press(R.id.button_plus);
		type("3");
		// AC also drops the pending "5 +", so 4 = gives just 4.
		press(R.id.button_ac);
		assertEquals("0", display());
		assertEquals("", text(R.id.display_text_op));
		type("4");
		press(R.id.button_equal);
		assertEquals("4", display());
	}

	@Test
	public void functionsShowResultAnsAndName()
	{
		int[] keys = {R.id.button_sqrt, R.id.button_pow, R.id.button_reciproco, R.id.button_sin,
				R.id.button_cos, R.id.button_tan, R.id.button_exp};
		// Parallel arrays indexed by i. pow squares (3 gives 9), 1/x of 4 gives 0.25, and at 0
		// sin, cos, tan and exp give 0, 1, 0 and 1. Whole results are compared as text without a
		// ".0".
		String[] inputs = {"9", "3", "4", "0", "0", "0", "0"};
		String[] results = {"3", "9", "0.25", "0", "1", "0", "1"};
		String[] names = {"sqrt", "pow", "1/x", "sin", "cos", "tan", "exp"};
		for (int i = 0; i < keys.length; i++)
		{
			press(R.id.button_ac);
			type(inputs[i]);
			press(keys[i]);
			assertEquals(results[i], display());
			assertEquals("Ans: " + results[i], text(R.id.display_text));
			assertEquals(names[i], text(R.id.display_text_op));
		}
	}

	@Test
	public void sqrtOfNegativeShowsErrorAndNextKeyClearsAll()
	{
		type("4");
		// Negating 4 and taking the square root gives -4 under the root, which shows the sqrt
		// error.
		press(R.id.button_changesign, R.id.button_sqrt);
		assertEquals("Error sqrt", display());
		type("7");
		assertEquals("0", display());
	}

	@Test
	public void displayThatDoesNotParseTurnsNextKeyIntoClearAll()
	{
		type("5");
		press(R.id.button_plus);
		((TextView) activity.findViewById(R.id.display)).setText("");
		type("3");
		assertEquals("0", display());
		assertEquals("", text(R.id.display_text_op));
	}

	@Test
	public void themeIsAppliedSavedOnStopAndRestored()
	{
		select(R.id.neonredblack);
		assertEquals(Color.RED, ((TextView) activity.findViewById(R.id.display)).getCurrentTextColor());
		assertEquals(R.drawable.backwithborder7,
				shadowOf(activity.findViewById(R.id.button_plus).getBackground()).getCreatedFromResId());
		// One interstitial load happens at start and another on the theme choice, so two are
		// expected.
		assertEquals(2, Collections.frequency(logs("InterstitialAd"), "loadAd"));
		controller.pause().stop().destroy();

		// A separately built activity, not a recreate, so only state saved on stop carries the red
		// theme over.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(Color.RED, ((TextView) activity.findViewById(R.id.button_plus)).getCurrentTextColor());
		assertEquals(Color.BLACK, ((ColorDrawable) activity.findViewById(R.id.backcanvas).getBackground()).getColor());
	}

	@Test
	public void contactAndMoreAppsOpenTheirPages()
	{
		select(R.id.item2);
		// getNextStartedActivity returns the oldest intent not yet read, so the second call
		// returns the intent from the later menu choice.
		Intent contact = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, contact.getAction());
		assertEquals("http://calculator-support.example/contact", contact.getDataString());

		select(R.id.item4);
		assertEquals("market://search?q=pub:ExamplePublisher",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void quitAsksAndYesFinishes()
	{
		select(R.id.item3);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs queued main-thread work so the dialog button's effects land before the asserts.
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void quitNoClosesDialogAndKeepsActivity()
	{
		select(R.id.item3);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void recreationKeepsAnsAndOperatorLabels()
	{
		type("2");
		press(R.id.button_sqrt);
		String ans = text(R.id.display_text);
		// recreate() passes saved instance state to a new activity. The field is reassigned so the
		// helpers read the new views. The Ans text is captured rather than written out.
		activity = controller.recreate().get();
		assertEquals(ans, text(R.id.display_text));
		assertEquals("sqrt", text(R.id.display_text_op));
	}
}
