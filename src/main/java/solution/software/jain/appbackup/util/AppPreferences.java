/*
 * Wraps one private SharedPreferences file in a single process-wide instance that stores a saved
 * path, a user ID and a free-version flag. getInstance creates that instance on its first call and
 * returns it afterwards. Each setter writes through one shared editor and commits at once.
 */
package solution.software.jain.appbackup.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Class to handle all the shared preferences.
 */
public class AppPreferences {

  private static final String APP_SHARED_PREFS = "solution.software.jain.appbackup";
  private SharedPreferences appSharedPrefs;
  private SharedPreferences.Editor prefsEditor;
  private static AppPreferences pref = null;
  private static Context context;

  /**
   * Only the context from the first getInstance call opens the preferences file.
   */
  private AppPreferences(Context context) {
    this.appSharedPrefs = context.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
    this.prefsEditor = appSharedPrefs.edit();
  }

  public static AppPreferences getInstance(Context context) {
    // The static context is replaced on every call, even when the existing instance is returned.
    AppPreferences.context = context;
    if (pref == null) {
      pref = new AppPreferences(context);

    }
    return pref;
  }

  public String getSavedPath() {
    // Unset keys read as an empty string, or false for freeVersion.
    return appSharedPrefs.getString("savedPath", "");
  }

  public String getUserId() {
    return appSharedPrefs.getString("userId", "");
  }

  public Boolean getFreeVersion() {
    return appSharedPrefs.getBoolean("freeVersion", false);
  }

  public void setSavedPath(String path) {
    prefsEditor.putString("savedPath", path);
    // commit writes to storage synchronously before returning.
    prefsEditor.commit();
  }

  public void setUserId(String id) {
    prefsEditor.putString("userId", id);
    prefsEditor.commit();
  }

  public void setFreeVersion(Boolean version) {
    prefsEditor.putBoolean("freeVersion", version);
    prefsEditor.commit();
  }
}
