/*
 * Tests the MainSubjects list screen in the modes set by its "type" extra: keywords (2, opened
 * from home's button), search (14), articles (3) and the categories shown with no extra. Rows are
 * read through Screens.rows. Typing in ed filters the list, and clicking an item either drills
 * into a new list on the same screen or starts the reader with "list" and "pos" extras. Back walks
 * up a level before it finishes the screen.
 */
package telrelor.ir.managhebeamir;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

public class MainSubjectsTest extends Screens {
	/**
	 * The keyword rows in the order the screen lists them.
	 */
	static final List<String> KEYWORDS_BY_ORD = Arrays.asList("شجاعت", "علم", "حکمت", "فضائل", "عدالت");
	static final List<String> CATEGORIES = Arrays.asList("فضائل", "علم");

	@Test
	public void keywordsFilterAndListTheirHadiths() {
		home.findViewById(R.id.buttonNemaye).performClick();
		MainSubjects keywords = next(home, MainSubjects.class).get();
		assertEquals("نمایه ها و کلیدواژه ها", keywords.getTitle());
		assertEquals(KEYWORDS_BY_ORD, rows(keywords));
		// Filtering keeps only the keywords that contain the typed text. A quote in the filter
		// leaves the list empty.
		keywords.ed.setText("عد");
		assertEquals(Arrays.asList("عدالت"), rows(keywords));
		keywords.ed.setText("عد'");
		assertEquals(0, rows(keywords).size());
		keywords.ed.setText("");

		// Clicking the first keyword replaces the list with its hadiths in the same screen. The
		// first back restores the keywords and the second back finishes the screen.
		keywords.listSub.performItemClick(null, 0, 0);
		assertEquals(Arrays.asList("منقبت 1", "مقاله2"), rows(keywords));
		keywords.onBackPressed();
		assertEquals(KEYWORDS_BY_ORD, rows(keywords));
		keywords.onBackPressed();
		assertTrue(keywords.isFinishing());
	}

	@Test
	public void searchTakesATapInTouchModeAndOpensTheReader() {
		// Touch mode makes the tap below go through the field's touch handling to get focus.
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		select(home, R.id.action_Search);
		MainSubjects search = next(home, MainSubjects.class).get();
		assertEquals("جستجو", search.getTitle());
		assertEquals(0, rows(search).size());

		long now = SystemClock.uptimeMillis();
		// A down and up at (5, 5) make a tap that focuses the field.
		search.ed.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		search.ed.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
		assertTrue(search.ed.isFocused());
		// Commits the query through an input connection, as a keyboard would.
		search.ed.onCreateInputConnection(new EditorInfo()).commitText("دانش", 1);
		// Enter, sent to the activity, runs the search.
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// Near the start the snippet starts at 0; further on, at the space before it.
		assertEquals(Arrays.asList("پیامبر فرمود که او دروازه دانش", " گرد آورده است که در آنها دانش"), rows(search));

		// Clicking the second result starts the reader with the ids of every result (3 and 5) and
		// position 1.
		search.listSub.performItemClick(null, 1, 1);
		Intent reader = shadowOf(search).getNextStartedActivity();
		assertArrayEquals(new String[] {"3", "5"}, reader.getStringArrayExtra("list"));
		assertEquals(1, reader.getIntExtra("pos", -1));
	}

	@Test
	public void searchSnippetWithNoSpaceAfterItAndTheEmptyQuery() {
		MainSubjects search = open(14);
		// The match ends its text, so the snippet ends at the match. It begins at the space before
		// the preceding words.
		enter(search, "شد.");
		assertEquals(Arrays.asList(" کرد تا آنکه دشمن پراکنده شد"), rows(search));
		// An empty query lists all 5 hadiths.
		enter(search, "");
		assertEquals(5, rows(search).size());
	}

	@Test
	public void categoriesOpenSubCategoriesAndHadiths() {
		// With no type extra the screen lists the main categories.
		MainSubjects categories = Robolectric.buildActivity(MainSubjects.class).setup().get();
		assertEquals("موضوعات اصلی", categories.getTitle());
		assertEquals(CATEGORIES, rows(categories));
		categories.ed.setText("علم");
		assertEquals(Arrays.asList("علم"), rows(categories));
		categories.ed.setText("");

		// The first category opens its subcategories. The second of those shows its hadiths, and
		// back then returns straight to the main categories.
		categories.listSub.performItemClick(null, 0, 0);
		assertEquals(Arrays.asList("شجاعت", "عدالت"), rows(categories));
		categories.listSub.performItemClick(null, 1, 1);
		assertEquals(Arrays.asList("منقبت 1"), rows(categories));
		categories.onBackPressed();
		assertEquals(CATEGORIES, rows(categories));

		// A long click on a category lists its hadiths directly, with no subcategory step.
		categories.listSub.getOnItemLongClickListener().onItemLongClick(categories.listSub, null, 0, 0);
		assertEquals(Arrays.asList("منقبت 1", "منقبت 2"), rows(categories));
		categories.onBackPressed();
		assertEquals(CATEGORIES, rows(categories));
	}

	@Test
	public void articlesFilterAndOpenTheReader() {
		MainSubjects articles = open(3);
		assertEquals("مقالات", articles.getTitle());
		assertEquals(Arrays.asList("مقاله دلیری", "مقاله حکمت"), rows(articles));
		articles.ed.setText("حکمت");
		assertEquals(Arrays.asList("مقاله حکمت"), rows(articles));

		// After filtering, the reader gets only the id of the clicked article.
		articles.listSub.performItemClick(null, 0, 0);
		assertArrayEquals(new String[] {"5"}, shadowOf(articles).getNextStartedActivity().getStringArrayExtra("list"));
	}

	@Test
	public void recreatedScreenShowsTheListItOpenedAs() {
		// Recreation keeps the intent's type extra, so the screen is rebuilt as the keyword list.
		ActivityController<MainSubjects> keywords = Robolectric.buildActivity(MainSubjects.class,
				new Intent(home, MainSubjects.class).putExtra("type", 2)).setup();
		keywords.recreate();
		assertEquals(KEYWORDS_BY_ORD, rows(keywords.get()));
	}
}
