package solution.software.jain.appbackup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        TestApps.install(folder.getRoot(), "com.example.beta", "Beta Notes", 0);
        TestApps.install(folder.getRoot(), "com.example.alpha", "Alpha Camera", 0);
        TestApps.install(folder.getRoot(), "com.example.settings", "Settings", ApplicationInfo.FLAG_SYSTEM);
    }

    private static List<String> shownNames(HomeScreen activity) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.recycler_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView title = list.getAdapter().getView(i, null, list).findViewById(R.id.title);
            names.add(title.getText().toString());
        }
        return names;
    }

    @Test
    public void opensWithUserAppsSortedByName() {
        HomeScreen activity = Robolectric.buildActivity(HomeScreen.class).setup().get();
        assertEquals(Arrays.asList("Alpha Camera", "App Share and Backup", "Beta Notes"), shownNames(activity));
    }
}
