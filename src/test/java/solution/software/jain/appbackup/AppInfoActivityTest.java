/*
 * Installs a fake app with two permissions, opens AppInfoActivity on its package name, and checks
 * the title and permission text. It also checks the store intent and the uninstall intent that the
 * two buttons start.
 */
package solution.software.jain.appbackup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppInfoActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void showsPermissionsAndSendsStoreAndUninstallIntents() throws Exception {
        // The permissions are given in the order the activity must join them, and the label "Maps"
        // is what the title must show.
        TestApps.install(folder.getRoot(), "com.example.maps", "Maps", 0,
                "android.permission.INTERNET", "android.permission.CAMERA");
        Intent intent = new Intent().putExtra("packageInfo", "com.example.maps");
        // setup() drives the activity through create, start and resume, so the title and
        // permission text are filled before the asserts.
        AppInfoActivity activity = Robolectric.buildActivity(AppInfoActivity.class, intent).setup().get();

        assertEquals("Maps", activity.getTitle().toString());
        assertEquals("android.permission.INTERNET\nandroid.permission.CAMERA",
                ((TextView) activity.findViewById(R.id.tvPermission)).getText().toString());

        activity.findViewById(R.id.btnGooglePlay).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call sees only the
        // uninstall intent.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.maps", store.getDataString());

        activity.findViewById(R.id.btnUninstall).performClick();
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.maps", uninstall.getDataString());
    }
}
