/*
 * Writes the app's settings into SharedPreferences under short keys and reads them back, with a
 * default for each missing key. saveToPrefs only fills the editor, so nothing is stored until the
 * caller commits or applies it.
 */
package app.assets;

import android.content.SharedPreferences;

import app.res.App;

public class Settings extends App {

  public String folderPath;
  public int port;
  public boolean readOnly;
  public boolean askConfirmDelete, keepScreenOn, filesDownload, useSaf, downloadAsZip, translated;

  @Override
  public void saveToPrefs(SharedPreferences.Editor e) {
    // Each key here must match the one read in loadFromPrefs, or that value falls back to its
    // default.
    e.putString("folder", folderPath)
      .putInt("port", port)
      .putBoolean("readonly", readOnly)
      .putBoolean("askConDel", askConfirmDelete)
      .putBoolean("keepScrON", keepScreenOn)
      .putBoolean("filesDownload", filesDownload)
      .putBoolean("useSAF", useSaf)
      .putBoolean("downloadAsZip", downloadAsZip)
      .putBoolean("fufTranslated", translated);
  }

  @Override
  public void loadFromPrefs(SharedPreferences prefs) {
    // folderPath stays null until a folder has been saved.
    folderPath = prefs.getString("folder", null);
    port = prefs.getInt("port", 8080);
    readOnly = prefs.getBoolean("readonly", false);
    askConfirmDelete = prefs.getBoolean("askConDel", true);
    keepScreenOn = prefs.getBoolean("keepScrON", true);
    filesDownload = prefs.getBoolean("filesDownload", true);
    useSaf = prefs.getBoolean("useSAF", false);
    downloadAsZip = prefs.getBoolean("downloadAsZip", true);
    translated = prefs.getBoolean("fufTranslated", true);
  }
  
}
