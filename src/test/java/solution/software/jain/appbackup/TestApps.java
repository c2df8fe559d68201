package solution.software.jain.appbackup;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;

import solution.software.jain.appbackup.util.AppPreferences;

/** Test setup: installs packages on the Robolectric device, each with a readable APK file in the given folder. */
final class TestApps {

    private TestApps() {
    }

    /** AppPreferences keeps its first context for the process; each test starts with a new one. */
    static void resetPreferences() throws ReflectiveOperationException {
        Field pref = AppPreferences.class.getDeclaredField("pref");
        pref.setAccessible(true);
        pref.set(null, null);
    }

    static File install(File folder, String packageName, String label, int flags, String... permissions) throws IOException {
        File apk = new File(folder, packageName + ".apk");
        Files.write(apk.toPath(), ("apk of " + packageName).getBytes());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.requestedPermissions = permissions;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return apk;
    }
}
