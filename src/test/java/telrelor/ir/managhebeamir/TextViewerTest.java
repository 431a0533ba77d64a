/*
 * Tests TextViewer, always opened as the search screen opens it, on every hadith and at a chosen
 * position. Horizontal swipes move between hadiths, with a toast at each step and at either end.
 * The tests also check that recreation keeps the page, that an unknown id shows empty text, and
 * that text size and font carry over to the next reader. Night mode swaps colours and the item's
 * title, and share sends the shown text through a chooser.
 */
package telrelor.ir.managhebeamir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MenuItem;
import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class TextViewerTest extends Screens {

	/** Opens the reader as the search screen does, on every hadith from the one at position. */
	ActivityController<TextViewer> reader(int position) {
		// An empty query lists all 5 hadiths, so the click passes all their ids together with the
		// clicked position.
		MainSubjects search = open(14);
		enter(search, "");
		search.listSub.performItemClick(null, position, position);
		return next(search, TextViewer.class);
	}

	/** A horizontal swipe below the text, where the screen itself takes it. */
	static void swipe(TextViewer reader, float fromX, float toX) {
		// y = 400 lies below the text, so the activity's own dispatch handles the swipe. Only the
		// x change from down to up decides its direction.
		reader.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 400, 0));
		reader.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 400, 0));
	}

	static String shown(ActivityController<TextViewer> reader) {
		return reader.get().fullText.getText().toString();
	}

	@Test
	public void swipesPageAndStopAtEitherEnd() {
		// Position 4 is the last hadith. A swipe from x 10 to 200 moves forward, so here it shows
		// the end toast and leaves the text as it was.
		ActivityController<TextViewer> reader = reader(4);
		assertTrue(shown(reader).startsWith("این مقاله سخنان"));
		swipe(reader.get(), 10, 200);
		assertEquals("انتهای مطلب", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(reader).startsWith("این مقاله سخنان"));
		swipe(reader.get(), 200, 10);
		assertEquals("منقبت قبلی", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(reader).startsWith("این مقاله درباره"));
		// Recreation keeps the hadith the swipe moved to.
		reader.recreate();
		assertTrue(shown(reader).startsWith("این مقاله درباره"));

		// At position 0 a swipe from 200 to 10, which moves back, shows the start toast.
		reader = reader(0);
		swipe(reader.get(), 200, 10);
		assertEquals("ابتدای مطلب", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(reader).startsWith("روزی"));
		swipe(reader.get(), 10, 200);
		assertEquals("منقبت بعدی", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(reader).startsWith("او میان"));
	}

	@Test
	public void anIdWithNoRowShowsNothing() {
		// No row has id 99, so the reader shows empty text.
		Intent intent = new Intent(home, TextViewer.class).putExtra("list", new String[] {"99"});
		assertEquals("", Robolectric.buildActivity(TextViewer.class, intent).setup().get().fullText.getText().toString());
	}

	/** At density 2, where pixels and scaled pixels differ. */
	@Test
	@Config(qualifiers = "xhdpi")
	public void textSizeAndFontAreKeptForTheNextReader() {
		// At density 2 the starting size is 64 pixels, and one zoom step changes it by 2 pixels,
		// or 1 scaled pixel.
		TextViewer reader = reader(0).get();
		assertEquals(64f, reader.fullText.getTextSize(), 0);
		select(reader, R.id.action_zoomin);
		assertEquals(66f, reader.fullText.getTextSize(), 0);
		select(reader, R.id.action_lotus);
		assertEquals("font/BLotush.ttf", font(reader));

		// A new reader starts with the size and font the last one set.
		reader = reader(0).get();
		assertEquals(66f, reader.fullText.getTextSize(), 0);
		assertEquals("font/BLotush.ttf", font(reader));
		// Two zoom-out steps from 66 give 62, and the next reader opens at 62 as well.
		select(reader, R.id.action_zoonout);
		select(reader, R.id.action_zoonout);
		assertEquals(62f, reader.fullText.getTextSize(), 0);
		assertEquals(62f, reader(0).get().fullText.getTextSize(), 0);
	}

	/**
	 * Reads the family name that the Robolectric shadow of the typeface records.
	 */
	static String font(TextViewer reader) {
		return shadowOf(reader.fullText.getTypeface()).getFontDescription().getFamilyName();
	}

	@Test
	public void nightModeSwitchesColoursAndTitle() {
		TextViewer reader = reader(0).get();
		// The same item object is selected twice, so its title shows each toggle.
		MenuItem night = menuItem(reader, R.id.action_nightMode);
		assertEquals("حالت شب", night.getTitle());
		reader.onOptionsItemSelected(night);
		assertEquals("حالت روز", night.getTitle());
		// Night mode gives white text on a black background, and a second select turns the text
		// black again.
		assertEquals(Color.WHITE, reader.fullText.getCurrentTextColor());
		assertEquals(Color.BLACK, ((ColorDrawable) reader.rootLayout.getBackground()).getColor());
		reader.onOptionsItemSelected(night);
		assertEquals("حالت شب", night.getTitle());
		assertEquals(Color.BLACK, reader.fullText.getCurrentTextColor());
	}

	@Test
	public void shareSendsTheShownText() {
		TextViewer reader = reader(2).get();
		// Share starts a chooser that wraps a plain-text ACTION_SEND carrying exactly the text on
		// screen.
		select(reader, R.id.action_share);
		Intent chooser = shadowOf(reader).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(reader.fullText.getText().toString(), send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
