/*
 * Tests the home screen's data load and exit dialog. Each test begins with the home screen that
 * Screens starts before it, so the data from res/raw/data is already loaded. The tests check three
 * things: the tables the first start fills, that a failing SQL statement is logged while later
 * ones still run, and the three buttons of the dialog that back opens.
 */
package telrelor.ir.managhebeamir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.ActionBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends Screens {

	/** A home screen whose data script has a bad statement before a good one. */
	public static class BadScript extends MainActivity {
		/**
		 * Replaces the data script with two statements: the first fails, and the second inserts a
		 * single hadith row.
		 */
		@Override
		public String getStringFromTxtFile() {
			return "INSERT INTO nowhere VALUES(1);INSERT INTO hadith VALUES(9,'','x',1)";
		}
	}

	/**
	 * Counts rows through a new DBAdapter on the home screen's database, using the id column and
	 * null for every other argument.
	 */
	int count(String table) {
		return new DBAdapter(home).open().getRecordCount(table, "id", null, null, null, null, null);
	}

	@Test
	public void firstStartLoadsTheDataOnce() {
		// The first start shows this toast and fills four tables with the counts below.
		assertEquals("درحال آماده سازی پایگاه داده.", ShadowToast.getTextOfLatestToast());
		assertEquals(5, count("parent"));
		assertEquals(5, count("keyword"));
		assertEquals(5, count("hadith"));
		assertEquals(8, count("relatekey"));
		assertTrue((home.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

		// The toast record is cleared so that only toasts from the second start are counted.
		ShadowToast.reset();
		Robolectric.buildActivity(MainActivity.class).setup();
		// No toast and an unchanged hadith count show that a second start does not load the data
		// again.
		assertEquals(0, ShadowToast.shownToastCount());
		assertEquals(5, count("hadith"));
	}

	@Test
	public void badStatementIsLoggedAndTheRestStillRun() {
		// Deleting the database makes the next start load its script again, here the one from
		// BadScript.
		home.deleteDatabase(DBAdapter.DATABASE_NAME);
		Robolectric.buildActivity(BadScript.class).setup();
		// One hadith row means the good statement ran after the bad one failed, and the failure's
		// message is logged under this tag.
		assertEquals(1, count("hadith"));
		assertTrue(ShadowLog.getLogsForTag("Sql Error").get(0).msg.contains("nowhere"));
	}

	@Test
	public void backAsksBeforeLeaving() {
		// The negative button closes the dialog and the activity keeps running.
		home.onBackPressed();
		click(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
		assertFalse(home.isFinishing());

		home.onBackPressed();
		click(DialogInterface.BUTTON_NEUTRAL);
		Intent rate = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, rate.getAction());
		assertTrue(rate.getDataString().endsWith("?id=telrelor.ir.managhebeamir"));

		home.onBackPressed();
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(home.isFinishing());
	}

	/**
	 * Presses a button of the latest dialog, then idles the main looper so that work posted by the
	 * click has run before the asserts.
	 */
	static void click(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}
}
