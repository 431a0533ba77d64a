package telrelor.ir.managhebeamir;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.view.menu.MenuBuilder;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Steps the screen tests share: the app's start (which loads res/raw/data), the screens it opens,
 * and what a list screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {
	MainActivity home;

	@Before
	public void startHome() {
		home = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	MainSubjects open(int type) {
		return Robolectric.buildActivity(MainSubjects.class, new Intent(home, MainSubjects.class).putExtra("type", type)).setup().get();
	}

	/** Starts the activity that from asked for last, with the intent it sent. */
	static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	static List<String> rows(MainSubjects screen) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < screen.listSub.getCount(); i++) {
			TextView row = (TextView) screen.listSub.getAdapter().getView(i, null, screen.listSub).findViewById(R.id.matntext);
			rows.add(row.getText().toString());
		}
		return rows;
	}

	static void enter(MainSubjects search, String query) {
		search.ed.setText(query);
		search.ed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	/** The item of the activity's own options menu, as it inflates it. */
	static MenuItem menuItem(Activity activity, int id) {
		Menu menu = new MenuBuilder(activity);
		activity.onCreateOptionsMenu(menu);
		return menu.findItem(id);
	}

	static void select(Activity activity, int id) {
		activity.onOptionsItemSelected(menuItem(activity, id));
	}
}
