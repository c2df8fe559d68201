/*
 * Covers HomeScreen's list and controls under Robolectric: sorting, the system and installed tabs,
 * search, selection and menu actions. It also covers billing, the banner, the exit dialog and the
 * storage permission. setUp installs two user apps and two system-flagged apps out of name order,
 * and makes AsyncTasks run inline. The helpers build rows through the list adapter and read the
 * last entry logged to the Firestore "users" collection. The purchase tests get the app's billing
 * listener by reflection.
 */
package solution.software.jain.appbackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import solution.software.jain.appbackup.util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        TestApps.resetPreferences();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The apps are installed out of name order so the tests can see the list sorted.
        TestApps.install(folder.getRoot(), "com.example.beta", "Beta Notes", 0);
        TestApps.install(folder.getRoot(), "com.example.alpha", "Alpha Camera", 0);
        TestApps.install(folder.getRoot(), "com.example.settings", "Settings", ApplicationInfo.FLAG_SYSTEM);
        // Clock has only FLAG_UPDATED_SYSTEM_APP, yet it must appear in the system list beside
        // Settings.
        TestApps.install(folder.getRoot(), "com.example.clock", "Clock", ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);
    }

    private static HomeScreen start() {
        HomeScreen activity = Robolectric.buildActivity(HomeScreen.class).setup().get();
        // One idle after setup lets the list load posted to the main looper finish.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View row(HomeScreen activity, int position) {
        ListView list = activity.findViewById(R.id.recycler_view);
        // No convertView is passed, so each row is bound from the adapter's current data rather
        // than a recycled view.
        return list.getAdapter().getView(position, null, list);
    }

    private static List<String> shownNames(HomeScreen activity) {
        ListView list = activity.findViewById(R.id.recycler_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) row(activity, i).findViewById(R.id.title)).getText().toString());
        }
        return names;
    }

    private static boolean checked(HomeScreen activity, int position) {
        return ((CheckBox) row(activity, position).findViewById(R.id.cbCheckbox)).isChecked();
    }

    private static Menu menu(HomeScreen activity) {
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    /** Types into the action bar's search field and waits for the list's filter to publish. */
    private static void search(HomeScreen activity, SearchView searchView, String query) throws InterruptedException {
        searchView.setQuery(query, false);
        List<String> before = shownNames(activity);
        // The filter publishes asynchronously, so this polls up to 100 times at 10 ms, about one
        // second, until the shown names change. A query that leaves the list unchanged waits the
        // full second.
        for (int i = 0; i < 100 && before.equals(shownNames(activity)); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Map<String, Object> lastUserLog() {
        List<Map<String, Object>> docs = FirebaseFirestore.getInstance().collection("users").documents();
        // The newest log is the last document; this throws when nothing has been logged.
        return docs.get(docs.size() - 1);
    }

    @Test
    public void opensWithUserAppsSortedByNameAndLogsThem() {
        HomeScreen activity = start();
        // The app under test, App Share and Backup, is itself listed among the user apps, sorted
        // by name.
        assertEquals(Arrays.asList("Alpha Camera", "App Share and Backup", "Beta Notes"), shownNames(activity));
        // Shown names are logged as one string joined by "|".
        assertEquals("Alpha Camera|App Share and Backup|Beta Notes", lastUserLog().get("values"));
    }

    @Test
    public void systemAndInstalledButtonsSwitchListAndColours() {
        HomeScreen activity = start();
        Button system = activity.findViewById(R.id.btnSystemApps);
        Button installed = activity.findViewById(R.id.btnInstalledApps);
        system.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Clock", "Settings"), shownNames(activity));
        // The selected tab gets a slate-gray background and white text, and the other tab a white
        // background.
        int slateGray = activity.getColor(R.color.light_slate_gray);
        int white = activity.getColor(R.color.white);
        assertEquals(slateGray, ((ColorDrawable) system.getBackground()).getColor());
        assertEquals(white, system.getCurrentTextColor());
        assertEquals(white, ((ColorDrawable) installed.getBackground()).getColor());

        installed.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Alpha Camera", "App Share and Backup", "Beta Notes"), shownNames(activity));
        assertEquals(slateGray, ((ColorDrawable) installed.getBackground()).getColor());
        assertEquals(white, ((ColorDrawable) system.getBackground()).getColor());
    }

    @Test
    public void searchFiltersFromTwoCharactersAndKeepsChecks() throws Exception {
        HomeScreen activity = start();
        ((CheckBox) row(activity, 2).findViewById(R.id.cbCheckbox)).setChecked(true);
        SearchView searchView = (SearchView) menu(activity).findItem(R.id.search).getActionView();

        // "NOTE" matches "Beta Notes", so matching ignores case, and the tick moves with the item
        // to position 0.
        search(activity, searchView, "NOTE");
        assertEquals(Collections.singletonList("Beta Notes"), shownNames(activity));
        assertTrue(checked(activity, 0));
        // A single character restores the full list, and Beta Notes is still ticked at position 2.
        search(activity, searchView, "N");
        assertEquals(Arrays.asList("Alpha Camera", "App Share and Backup", "Beta Notes"), shownNames(activity));
        assertTrue(checked(activity, 2));
    }

    @Test
    public void pickingAndSelectAllMarkRows() {
        HomeScreen activity = start();
        CheckBox box = row(activity, 1).findViewById(R.id.cbCheckbox);
        // Each click toggles only that row, so a second click unticks it.
        box.performClick();
        assertTrue(checked(activity, 1));
        assertFalse(checked(activity, 0));
        box.performClick();
        assertFalse(checked(activity, 1));

        Menu menu = menu(activity);
        activity.onOptionsItemSelected(menu.findItem(R.id.select_all));
        assertTrue(checked(activity, 0) && checked(activity, 1) && checked(activity, 2));
        // Select All ticks every row and renames itself, and the next use reverses both.
        assertEquals("Unselect All", menu.findItem(R.id.select_all).getTitle().toString());
        activity.onOptionsItemSelected(menu.findItem(R.id.select_all));
        assertFalse(checked(activity, 0) || checked(activity, 1) || checked(activity, 2));
        assertEquals("Select All", menu.findItem(R.id.select_all).getTitle().toString());
    }

    @Test
    public void recommendSendsTextThroughChooser() {
        HomeScreen activity = start();
        // The share menu item sends a plain-text recommendation containing this app's store id.
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=solution.software.jain.appbackup"));
    }

    @Test
    public void removeAdsIsCancelledByUnpaidBilling() {
        HomeScreen activity = start();
        // Under Robolectric the billing flow ends without a paid purchase, so the app toasts, logs
        // a cancellation and leaves the flag false.
        shadowOf(activity).clickMenuItem(R.id.ad_free);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Try Purchasing Again", ShadowToast.getTextOfLatestToast());
        assertEquals("Payment Cancelled", lastUserLog().get("values"));
        assertFalse(AppPreferences.getInstance(activity).getFreeVersion());
    }

    /** The listener the app gave its billing client, which the store answers purchases to. */
    private static PurchasesUpdatedListener purchaseListener(HomeScreen activity) throws ReflectiveOperationException {
        // Reflection reads BillingClient's private "listener" field, so this depends on that
        // field's name in the billing class on the test classpath.
        Field field = BillingClient.class.getDeclaredField("listener");
        field.setAccessible(true);
        return (PurchasesUpdatedListener) field.get(activity.billingClient);
    }

    /** Hands the app's own purchase listener what the store would send for a paid purchase. */
    @Test
    public void purchaseMakesAppAdFree() throws Exception {
        HomeScreen activity = start();
        PurchasesUpdatedListener listener = purchaseListener(activity);
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        listener.onPurchasesUpdated(ok, Collections.singletonList(
                new Purchase("{\"purchaseToken\":\"token-1\",\"purchaseState\":0}", "")));
        // Acknowledgement completes on the main looper; only after it are the log written, the
        // flag set, the banner hidden and the ad_free item hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Payment Acknowledged", lastUserLog().get("values"));
        assertTrue(AppPreferences.getInstance(activity).getFreeVersion());
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        assertFalse(menu(activity).findItem(R.id.ad_free).isVisible());
    }

    @Test
    public void alreadyOwnedMakesAppAdFree() throws Exception {
        HomeScreen activity = start();
        PurchasesUpdatedListener listener = purchaseListener(activity);
        // Only a response code is passed, with a null purchase list; there is no idle before the
        // asserts, so the flag and banner change synchronously.
        listener.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(7).build(), null);
        assertTrue(AppPreferences.getInstance(activity).getFreeVersion());
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void failedBannerHidesItsContainerAndAdFreeHidesBanner() {
        HomeScreen activity = start();
        // Under test the banner fails to load, so its container is hidden while adView itself
        // stays visible.
        assertEquals(View.GONE, activity.findViewById(R.id.lladView).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        activity.finish();

        // The flag is set before the second start, so onCreate hides adView.
        AppPreferences.getInstance(activity).setFreeVersion(true);
        assertEquals(View.GONE, start().findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void backAsksBeforeExit() {
        HomeScreen activity = start();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Both key events are sent so the back press completes and the exit dialog opens.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to exit the app ?", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button keeps the app open; only the negative button finishes it.
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storagePermissionIsAskedAgainAfterRationale() {
        HomeScreen activity = start();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Start-up asks for both storage permissions together.
        assertEquals(Arrays.asList(storage), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));

        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // When a rationale is due for WRITE and both are denied, an explanation dialog appears,
        // and its positive button asks again for WRITE only.
        activity.onRequestPermissionsResult(200, storage,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You need to allow access to storage permissions", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
    }
}
