/*
 * Reads installed packages from the PackageManager into PackageInformation entries typed SYSTEM or
 * INSTALLED, and copies an app's APK into a backup folder under a storage tree the user picked.
 * getAllPackages builds the list of one type. getApkFromPackage takes a PackageInfo, resolves the
 * saved tree URI from AppPreferences, and writes the copy through the content resolver.
 */
package solution.software.jain.appbackup.controllers;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import solution.software.jain.appbackup.model.PackageInformation;
import solution.software.jain.appbackup.util.AppPreferences;

public class InstalledClasses {

    private Context con;
    /**
     * Name of the subfolder created or reused inside the picked tree for every backup.
     */
    private final String folderName = "App Share and Backup";

    public InstalledClasses(Context con) {
        this.con = con;
    }

    public List<PackageInformation> getAllPackages(String flag) {

        List<PackageInformation> pinfoList = new ArrayList<>();

        PackageManager packageManager = con.getPackageManager();
        // Passing 0 requests no extra package details, since only the basic PackageInfo and its
        // applicationInfo are used.
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);

        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            File apkFile = new File(packageInfo.applicationInfo.sourceDir);
            // Skips packages whose APK file can't be read, apps that have split APK names, and
            // entries whose package name is null or the text "null".
            if (!apkFile.canRead() || packageInfo.applicationInfo.splitNames != null || packageInfo.packageName == null || packageInfo.packageName.equals("null")) {
                continue;
            }
            PackageInformation pinfo = new PackageInformation();
            pinfo.setpInfo(packageInfo);
            String appName = packageInfo.applicationInfo.loadLabel(con.getPackageManager()).toString();
            pinfo.setAppName(appName);
            pinfo.setPackageName(packageInfo.packageName);
            // An app counts as SYSTEM if it has the system flag or is an updated system app. For
            // example, a preinstalled app that was later updated carries FLAG_UPDATED_SYSTEM_APP
            // and lands in SYSTEM, not INSTALLED.
            if (packageInfo.applicationInfo != null && ((packageInfo.applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0)) {
                pinfo.setApplicationType("SYSTEM");

            } else {

                pinfo.setApplicationType("INSTALLED");
            }
            pinfo.setAppicon(packageInfo.applicationInfo.loadIcon(con.getPackageManager()));
            // Only entries whose type equals flag are kept, so flag must be exactly "SYSTEM" or
            // "INSTALLED" to get any results, and a null flag throws.
            if (flag.equals(pinfo.getApplicationType())) {
                pinfoList.add(pinfo);
            }
        }
        return pinfoList;
    }


    public DocumentFile getApkFromPackage(String pkg, PackageInfo pkgInfo) {
        File sourceFile = new File(pkgInfo.applicationInfo.publicSourceDir);


        String apkFileName = pkgInfo.applicationInfo.loadLabel(con.getPackageManager()).toString();

        Log.d("file_name--", " " + apkFileName);


        // The file is named after the app label, so two apps with the same label share one file
        // name and the later copy replaces the earlier one.
        String destinationFileName = apkFileName + ".apk";


        Uri uri = Uri.parse(AppPreferences.getInstance(con).getSavedPath());
        DocumentFile pickedDir = DocumentFile.fromTreeUri(con, uri);

        DocumentFile backupFolder;
        // An existing entry of that name that is not a directory does not stop the backup, because
        // a new directory is requested instead.
        if (pickedDir.findFile(folderName) == null) {
            backupFolder = pickedDir.createDirectory(folderName);
        } else if (!pickedDir.findFile(folderName).isDirectory()) {
            backupFolder = pickedDir.createDirectory(folderName);
        } else {
            backupFolder = pickedDir.findFile(folderName);
        }

        // Removing an old copy first means each backup of an app leaves one file with that name.
        if (backupFolder.findFile(destinationFileName) != null) {
            backupFolder.findFile(destinationFileName).delete();
        }

        DocumentFile apkCopy = backupFolder.createFile("application/vnd.android.package-archive", destinationFileName);


        // On a copy error the error is printed, the partial file is deleted and null is returned.
        try (InputStream in = new FileInputStream(sourceFile);
             OutputStream out = con.getApplicationContext().getContentResolver().openOutputStream(apkCopy.getUri())) {
            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at the end of the stream, which ends the loop, and each pass writes
            // only the len bytes just read.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            System.out.println("File copied.");
        } catch (FileNotFoundException ex) {
            System.out.println(ex.getMessage() + " in the specified directory.");
            if (apkCopy != null) {
                apkCopy.delete();
            }
            return null;
        } catch (Exception e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
            if (apkCopy != null) {
                apkCopy.delete();
            }
            return null;
        }


        // Reached only when the whole source was copied without an exception.
        return apkCopy;
    }

}
