/*
 * Exercises HomeScreen's backup and share buttons against a real LocalStorageProvider document
 * tree, with ShadowDocumentsProvider routing the resolver's queries. setUp resets preferences,
 * runs AsyncTasks inline, installs two apps and registers the provider before each test. The
 * helpers save the tree as the chosen path, start the activity and tick two rows. The tests then
 * check folder choice and persistence, repeated backups, shared document URIs, a failed copy, and
 * the empty selection.
 */
package solution.software.jain.appbackup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.Menu;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.appcompat.view.menu.MenuBuilder;

import com.android.externalstorage.LocalStorageProvider;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import solution.software.jain.appbackup.util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDocumentsProvider.class)
public class BackupTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The provider's root as a tree URI; it is what the app saves as its path and what the picker
     * result returns.
     */
    private final Uri tree = DocumentsContract.buildTreeDocumentUri(LocalStorageProvider.AUTHORITY, LocalStorageProvider.ROOT_DOCUMENT_ID);
    /**
     * The share tests expect document ids under "primary:App Share and Backup/", which is this
     * directory on disk.
     */
    private final File backups = new File(Environment.getExternalStorageDirectory(), "App Share and Backup");
    private File alphaApk;
    private File betaApk;

    @Before
    public void setUp() throws Exception {
        TestApps.resetPreferences();
        // AsyncTask bodies run on the calling thread, so after a click one main-looper idle
        // delivers the task's result.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        alphaApk = TestApps.install(folder.getRoot(), "com.example.alpha", "Alpha Camera", 0);
        betaApk = TestApps.install(folder.getRoot(), "com.example.beta", "Beta Notes", 0);
        ProviderInfo info = new ProviderInfo();
        info.authority = LocalStorageProvider.AUTHORITY;
        info.exported = true;
        info.grantUriPermissions = true;
        info.readPermission = Manifest.permission.MANAGE_DOCUMENTS;
        info.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
        // Registering the provider under its authority with MANAGE_DOCUMENTS lets the tree URI
        // resolve; exported and grantUriPermissions let the picked tree's grant be persisted.
        Robolectric.buildContentProvider(LocalStorageProvider.class).create(info);
    }

    /** Opens the app with the backup folder chosen. */
    private HomeScreen startWithFolderChosen() {
        // Saving the tree before the activity is built starts it with a folder already chosen,
        // unlike chosenFolderIsSavedAndUsed.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setSavedPath(tree.toString());
        HomeScreen activity = Robolectric.buildActivity(HomeScreen.class).setup().get();
        // Lets the list loading posted to the main looper finish, so the adapter holds rows.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens the app with the backup folder chosen, and checks Alpha Camera and Beta Notes. */
    private HomeScreen startWithAppsPicked() {
        HomeScreen activity = startWithFolderChosen();
        ListView list = activity.findViewById(R.id.recycler_view);
        // Positions 0 and 2 are Alpha Camera and Beta Notes, because the list is sorted by name
        // and position 1 is the app under test, App Share and Backup.
        for (int position : new int[] {0, 2}) {
            ((CheckBox) list.getAdapter().getView(position, null, list).findViewById(R.id.cbCheckbox)).setChecked(true);
        }
        return activity;
    }

    @Test
    public void chosenFolderIsSavedAndUsed() {
        HomeScreen activity = Robolectric.buildActivity(HomeScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("File Chooser", shadowOf(chooser).getTitle());
        // The neutral button of the File Chooser dialog starts the tree picker.
        chooser.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.getAction());

        // The grant flags mimic what the system picker returns; the next asserts show the URI was
        // saved and its permission persisted.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(tree)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        assertEquals(tree.toString(), AppPreferences.getInstance(activity).getSavedPath());
        assertEquals(tree, activity.getContentResolver().getPersistedUriPermissions().get(0).getUri());
        // After switching to the installed list, the backup directory must exist on disk.
        activity.findViewById(R.id.btnInstalledApps).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(backups.isDirectory());

        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        // The menu title embeds the whole saved tree URI.
        assertEquals("Change Path(" + tree + ")", menu.findItem(R.id.change_path).getTitle().toString());
        activity.onOptionsItemSelected(menu.findItem(R.id.change_path));
        Intent change = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, change.getAction());
        // Changing the path reopens the picker at the root document of the saved tree.
        assertEquals(DocumentsContract.buildDocumentUriUsingTree(tree, LocalStorageProvider.ROOT_DOCUMENT_ID),
                change.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI));
    }

    @Test
    public void backUpCopiesSelectedApksAndReplacesOldCopies() throws Exception {
        HomeScreen activity = startWithAppsPicked();
        int[] shown = {0};
        // A stub that only counts show calls replaces the activity's interstitial field.
        activity.mInterstitialAd = new InterstitialAd() {
            @Override
            public void show(Activity activity) {
                shown[0]++;
            }
        };
        // Two runs: the second backup must replace the first run's files, so the folder still
        // holds exactly two APKs, byte-equal to the installed ones.
        for (int run = 0; run < 2; run++) {
            activity.findViewById(R.id.btnBackUp).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Success", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        }
        // Two backups but one show: once the interstitial has been shown, it is not shown again.
        assertEquals("a shown interstitial is spent", 1, shown[0]);
        String[] names = backups.list();
        Arrays.sort(names);
        assertArrayEquals(new String[] {"Alpha Camera.apk", "Beta Notes.apk"}, names);
        assertArrayEquals(Files.readAllBytes(alphaApk.toPath()), Files.readAllBytes(new File(backups, "Alpha Camera.apk").toPath()));
        assertArrayEquals(Files.readAllBytes(betaApk.toPath()), Files.readAllBytes(new File(backups, "Beta Notes.apk").toPath()));
    }

    @Test
    public void shareSendsExtractedApks() {
        HomeScreen activity = startWithAppsPicked();
        activity.findViewById(R.id.btnShare).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share intent is wrapped in a chooser, so the real ACTION_SEND_MULTIPLE intent is
        // read from EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> expected = new ArrayList<>();
        for (String name : new String[] {"Alpha Camera.apk", "Beta Notes.apk"}) {
            // Expected URIs are in name order, under the backup folder of the saved tree.
            expected.add(DocumentsContract.buildDocumentUriUsingTree(tree, "primary:App Share and Backup/" + name));
        }
        assertEquals(expected, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        // Sharing also leaves the extracted copies in the backup folder.
        assertTrue(new File(backups, "Beta Notes.apk").isFile());
    }

    @Test
    public void apkThatCannotBeCopiedIsNeitherKeptNorShared() {
        HomeScreen activity = startWithAppsPicked();
        // Deleting Alpha's source APK makes its copy fail; the test expects an Error dialog and no
        // partial Alpha file left behind.
        assertTrue(alphaApk.delete());
        activity.findViewById(R.id.btnBackUp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertFalse(new File(backups, "Alpha Camera.apk").exists());

        activity.findViewById(R.id.btnShare).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the failed copy, only Beta Notes is sent.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Collections.singletonList(DocumentsContract.buildDocumentUriUsingTree(tree, "primary:App Share and Backup/Beta Notes.apk")),
                send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void nothingSelectedAsksForApps() {
        HomeScreen activity = startWithFolderChosen();
        activity.findViewById(R.id.btnBackUp).performClick();
        // With no row ticked, both buttons show the same toast and copy nothing.
        assertEquals("Select Atleast one app", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btnShare).performClick();
        assertEquals("Select Atleast one app", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(backups, "Alpha Camera.apk").exists());
    }
}
