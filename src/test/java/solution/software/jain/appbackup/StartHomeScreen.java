/*
 * Starts HomeScreen from the package's launch intent and prints the action bar title, each listed
 * app, and the latest dialog's title if it is showing.
 */
package solution.software.jain.appbackup;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The README's start command, not part of the test run: starts HomeScreen under Robolectric as the
 * launcher does and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartHomeScreen {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        HomeScreen activity = Robolectric.buildActivity(HomeScreen.class, launch).setup().get();
        ListView list = activity.findViewById(R.id.recycler_view);
        // Waits up to 100 times at 50 ms, about five seconds, for the list adapter to be set,
        // idling the main looper between checks.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Screen: " + activity.getSupportActionBar().getTitle());
        ListAdapter adapter = list.getAdapter();
        // If the adapter never appears, no app lines are printed.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView title = adapter.getView(i, null, list).findViewById(R.id.title);
            System.out.println("  app: " + title.getText());
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The latest dialog may already be dismissed, so its title is printed only while it is
        // showing.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle());
        }
    }
}
