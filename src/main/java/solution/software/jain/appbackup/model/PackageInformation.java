package solution.software.jain.appbackup.model;

import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;

/**
 * One row of the app list: an installed package, its label and icon, whether it is a SYSTEM or an
 * INSTALLED app, and whether the user has checked it.
 */
public class PackageInformation {

    private String appName;
    private String packageName;
    private PackageInfo pInfo;
    private String applicationType;
    private Drawable appicon;
    private boolean isSelected;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public PackageInfo getpInfo() {
        return pInfo;
    }

    public void setpInfo(PackageInfo pInfo) {
        this.pInfo = pInfo;
    }

    public String getApplicationType() {
        return applicationType;
    }

    public void setApplicationType(String applicationType) {
        this.applicationType = applicationType;
    }

    public Drawable getAppicon() {
        return appicon;
    }

    public void setAppicon(Drawable appicon) {
        this.appicon = appicon;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
