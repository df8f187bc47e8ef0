/*
 * A page for browsing the file system one folder at a time and returning a chosen folder path.
 * selectedFolder is the shared state: the home button, the up button, a row tap and the system
 * tree picker each replace it and then call refreshList. refreshList rebuilds the path label and
 * the rows of subfolders. OK hands selectedFolder.path to the callback. The exact path
 * "/storage/emulated/" is always swapped for the emulated root.
 */
package app.settings.ui;

import app.documents.DocumentUtils;

import app.res.launch.ActivityResultRequest;
import app.res.launch.ActivityLauncher;
import app.res.base.AppContext;
import app.res.base.BasePage;
import app.core.base.callback.PathCallback;

import app.storage.StorageFile;
import app.storage.FileComparator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callelin.folderserver.R;

import java.util.ArrayList;
import java.util.Arrays;

@SuppressLint("ViewConstructor")
public class LegacyFolderChooser extends BasePage {

  public StorageFile selectedFolder;

  /**
   * Returns a new StorageFile on each call, rooted at StorageFile.externalStorageRoot.
   */
  public final StorageFile emulatedRootFolder() {
    return new StorageFile(AppContext.getActivity(), StorageFile.externalStorageRoot, true);
  }

  /**
   * The path label is updated before any listing, so it shows the folder even when no rows follow.
   * Old rows are removed first so repeated calls don't stack them.
   */
  public final void refreshList() {
    pathText.setText(selectedFolder.getFilePath());
    fileList.removeAllViews();
    StorageFile[] items = selectedFolder.listFiles();
    // A null listing is treated as an empty folder; otherwise only directories are kept, and plain
    // files are never shown.
    if (items == null) items = new StorageFile[]{};
    else {
      ArrayList<StorageFile> folders = new ArrayList<StorageFile>();
      for (int i = 0; i < items.length; i++) {
        if (items[i].isDirectory) folders.add(items[i]);
      }
      items = folders.toArray(new StorageFile[]{});
    }
    // An empty folder returns here, leaving the list cleared and unsorted.
    if(items.length == 0) return;
    Arrays.sort(items, new FileComparator());
    for (StorageFile file : items) {
      LayoutInflater inflater = AppContext.getInflater();
      // Each row is inflated with no parent and attached by addView at the end of the loop.
      View row = inflater.inflate(R.layout.appbase_popup_ci_opt_ic, null);
      Button btn = row.findViewById(R.id.appbase_btn_option);
      ImageView iv = row.findViewById(R.id.appbase_iv_icon);
      TextView tv = row.findViewById(R.id.appbase_tv_text);
      btn.setOnClickListener((v) -> {
        // An unreadable directory opens a PermissionDialog and returns, so selectedFolder and the
        // list stay as they were.
        if (file.isDirectory && !file.canRead()) {
          PermissionDialog d = new PermissionDialog(this, R.string.info_permission_required,
            R.string.permission_required_please_select_folder
          );
          d.show();
          return;
        }
        selectedFolder = file;
        if("/storage/emulated/".equals(file.path)) selectedFolder = emulatedRootFolder();
        refreshList();
      });
      iv.setImageResource(R.drawable.ic_file_type_folder_3);
      // Folder icons take their tint from the theme's textColor attribute.
      iv.setImageTintList(ColorStateList.valueOf(DocumentUtils.resolveAttributeData(AppContext.getActivity(), 
        android.R.attr.textColor)));
      iv.setImageTintMode(PorterDuff.Mode.SRC_ATOP);
      tv.setText(file.name);
      fileList.addView(row);
    }
  }

  /**
   * Opens the system folder-tree picker. When a folder is chosen, the chooser switches to it on
   * the UI thread. A result with no data URI is ignored.
   */
  public static void pickRootFolder(LegacyFolderChooser chooser) {
    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
      Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    intent = Intent.createChooser(intent,
      AppContext.getString(R.string.please_select_root_folder_of_the_storage)
    );
    Activity activity = AppContext.getActivity();
    ActivityResultRequest request = new ActivityResultRequest();
    request.action = () -> {
      Uri uri = request.data.getData();
      if (uri == null) return;
      StorageFile folder = new StorageFile(activity, uri.toString(), true);
      // Taking the persistable grant keeps read and write access to the picked tree after the app
      // restarts.
      activity.getContentResolver().takePersistableUriPermission(uri,
        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
      // Views may only be changed on the UI thread, so the update is posted there.
      activity.runOnUiThread(() -> {
        chooser.selectedFolder = folder;
        if ("/storage/emulated/".equals(folder.path)) {
          chooser.selectedFolder = chooser.emulatedRootFolder();
        }
        chooser.refreshList();
      });
    };
    ActivityLauncher.launch(AppContext.getActivity(), intent, request);
  }

  /**
   * Both views are assigned in the constructor before its closing refreshList, which uses them.
   */
  public final TextView pathText;
  public final LinearLayout fileList;

  /**
   * The path and list views must be found before the first refreshList.
   */
  public LegacyFolderChooser(String initialPath, PathCallback callback) {
    Activity activity = AppContext.getActivity();
    selectedFolder = new StorageFile(activity, initialPath, true);
    setTitle(R.string.select_folder);
    findViewById(R.id.appbase_iv_menu).setVisibility(View.INVISIBLE);
    LinearLayout llContent = findViewById(R.id.appbase_ll_content);
    LinearLayout.inflate(AppContext.getActivity(), R.layout.ll_legacy_folder_chooser, llContent);
    pathText = findViewById(R.id.tv_path);
    fileList = findViewById(R.id.ll_file_list);

    findViewById(R.id.btn_home).setOnClickListener((v) -> {
      selectedFolder = emulatedRootFolder();
      refreshList();
    });

    findViewById(R.id.btn_up).setOnClickListener((v) -> {
      // A null parent means there is no folder above, so the button does nothing.
      String parent = selectedFolder.getParentPath();
      if(parent == null) return;
      selectedFolder = new StorageFile(activity, parent, true);
      refreshList();
    });

    findViewById(R.id.btn_ok).setOnClickListener((v) -> {
      callback.onPathSelected(selectedFolder.path);
    });

    // The first listing runs only after every view and listener is set up.
    refreshList();
  }

}
