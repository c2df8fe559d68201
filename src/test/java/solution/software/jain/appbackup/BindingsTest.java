/*
 * Checks that each generated binding class inflates its layout and exposes views with the expected
 * ids. It also checks that bind() names the id of a required view that is missing.
 */
package solution.software.jain.appbackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import solution.software.jain.appbackup.databinding.ActivityAppInfoBinding;
import solution.software.jain.appbackup.databinding.ActivityHomeScreenBinding;
import solution.software.jain.appbackup.databinding.ActivityMainBinding;
import solution.software.jain.appbackup.databinding.FragmentAppsBinding;
import solution.software.jain.appbackup.databinding.FragmentArchivedBinding;
import solution.software.jain.appbackup.databinding.InstalledAppsBinding;
import solution.software.jain.appbackup.databinding.ListRowBinding;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {

    private final LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());

    @Test
    public void everyBindingInflatesItsLayout() {
        ActivityHomeScreenBinding home = ActivityHomeScreenBinding.inflate(inflater);
        // btnSystemApps is only checked for presence; adView must also carry the R.id.adView id.
        assertNotNull(home.btnSystemApps);
        assertEquals(R.id.adView, home.adView.getId());
        assertEquals(R.id.tvPermission, ActivityAppInfoBinding.inflate(inflater).tvPermission.getId());
        // Two different layouts both expose their list under R.id.recycler_view.
        assertEquals(R.id.recycler_view, FragmentAppsBinding.inflate(inflater).recyclerView.getId());
        assertEquals(R.id.recycler_view, InstalledAppsBinding.inflate(inflater).recyclerView.getId());
        assertEquals(R.id.cbCheckbox, ListRowBinding.inflate(inflater).cbCheckbox.getId());
        assertNotNull(ActivityMainBinding.inflate(inflater).getRoot());
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Inflating with attachToParent true must add the root to the given parent.
        assertEquals(parent, FragmentArchivedBinding.inflate(inflater, parent, true).getRoot().getParent());
    }

    @Test
    public void missingRequiredViewIsNamed() {
        ListRowBinding row = ListRowBinding.inflate(inflater);
        // Removing title from the row's root makes bind() fail; the message gives the full
        // resource name, package:id/title.
        row.getRoot().removeView(row.title);
        try {
            ListRowBinding.bind(row.getRoot());
            fail();
        } catch (NullPointerException e) {
            assertEquals("Missing required view with ID: solution.software.jain.appbackup:id/title", e.getMessage());
        }
    }
}
