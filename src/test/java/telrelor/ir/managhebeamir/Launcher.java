package telrelor.ir.managhebeamir;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start under Robolectric, its host here: launches the manifest's launcher activity and
 * prints what the home screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> home = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(home, launch).setup().get();
		System.out.println("Started: " + home.getSimpleName() + ", title: " + activity.getTitle());
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		for (int id : new int[] {R.id.buttonNemaye, R.id.buttonSearch}) {
			View button = activity.findViewById(id);
			System.out.println("Button " + context.getResources().getResourceEntryName(id) + ": "
					+ button.getContentDescription() + (button.isShown() ? " (shown)" : " (hidden)"));
		}
	}
}
