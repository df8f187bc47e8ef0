/*
 * Drives the device screens under Robolectric. Each test opens the activity through the shared
 * launch helpers, taps views and menu rows, and checks which page is shown and what it displays.
 * Folder choosing is followed through the storage permission request, the legacy chooser and the
 * saved preference. The settings page is checked to save on back and to read its values back. Help
 * pages and the back stack are walked until the activity finishes, and the small helpers here read
 * the title, the keep-screen-on flag, the orientation and the chooser's path and rows.
 */
package com.callelin.folderserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import app.res.App;
import app.settings.ui.FolderPage;
import app.settings.ui.HelpPage;
import app.settings.ui.HelpScreen;
import app.settings.ui.LegacyFolderChooser;
import app.settings.ui.SettingsPage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The device's pages, started from MainActivity.
 */
public class ScreensTest extends AppTest {

    private String title() {
        return ((TextView) view(R.id.appbase_tv_title)).getText().toString();
    }

    /**
     * FLAG_KEEP_SCREEN_ON is one bit among the window's flags, hence the mask before the
     * comparison.
     */
    private boolean keepsScreenOn() {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    /**
     * Reads the orientation of the content area's first child: vertical means the portrait layout,
     * horizontal the landscape one.
     */
    private boolean portrait() {
        LinearLayout content = view(R.id.appbase_ll_content);
        return ((LinearLayout) content.getChildAt(0)).getOrientation() == LinearLayout.VERTICAL;
    }

    /**
     * With no folder, the home page shows the unshared icon, the select prompt, no access links
     * and both server buttons, and keeps the screen on by default. After relaunching with a folder
     * and keepScreenOn off, the prompt gives way to the path and the window flag is cleared.
     */
    @Test
    public void launchShowsTheHomePage() {
        launch();
        assertTrue(page() instanceof FolderPage);
        assertEquals(R.drawable.folder_not_shared_512, shownIcon(R.id.img_logo));
        assertEquals(View.VISIBLE, view(R.id.tv_select).getVisibility());
        assertEquals("Select folder", ((TextView) view(R.id.tv_select)).getText().toString());
        assertEquals(View.GONE, view(R.id.ll_access_links).getVisibility());
        assertTrue(view(R.id.btn_start).isShown() && view(R.id.btn_stop).isShown());
        assertTrue(keepsScreenOn());
        assertTrue(portrait());

        settings().keepScreenOn = false;
        launchWith(folder);
        assertEquals(View.GONE, view(R.id.tv_select).getVisibility());
        assertEquals(folder.getAbsolutePath(), ((TextView) view(R.id.tv_folder_path)).getText().toString());
        assertFalse(keepsScreenOn());
    }

    /**
     * The land qualifier gives a landscape configuration, in which the first child of the content
     * area is expected to lie horizontally.
     */
    @Test
    @Config(qualifiers = "land")
    public void wideDisplayGetsTheLandscapeLayout() {
        launch();
        assertFalse(portrait());
    }

    /**
     * The menu lists four entries in a fixed order. Tapping an entry closes the menu dialog before
     * opening the page.
     */
    @Test
    public void optionsMenuListsTheEntriesAndOpensTheirPages() {
        launch();
        click(R.id.appbase_iv_menu);
        List<String> labels = new ArrayList<>();
        for (View row : menuRows())
            labels.add(label(row));
        assertEquals(List.of("Select folder", "Help", "Settings", "About"), labels);

        menuRows().get(1).findViewById(R.id.appbase_btn_option).performClick();
        assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
        assertTrue(page() instanceof HelpScreen);
        tapMenu("Settings");
        assertTrue(page() instanceof SettingsPage);
        activity.onBackPressed();
        tapMenu("About");
        assertEquals("About", title());
        assertEquals("Version 1.3.5", ((TextView) view(R.id.appbase_tv_app_version)).getText().toString());
        // On About, each of the three external link rows is expected to be hidden.
        for (int row : new int[]{R.id.appbase_ll_gp_page, R.id.appbase_ll_youtube_channel, R.id.appbase_ll_github})
            assertEquals(View.GONE, view(row).getVisibility());
    }

    /**
     * The folder's subfolders as the chooser lists them.
     */
    private List<String> chooserList() {
        // Each child row's label is taken in display order, so the list reflects the chooser's
        // sort.
        LinearLayout list = view(R.id.ll_file_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(label(list.getChildAt(i)));
        return names;
    }

    private String chooserPath() {
        return ((TextView) view(R.id.tv_path)).getText().toString();
    }

    /**
     * The folder holds two subfolders and a file, and only folders are expected in the list,
     * sorted regardless of case. Plain string order would put Beta (B = 66) before alpha (a = 97),
     * but alpha is expected first.
     */
    @Test
    public void legacyFolderSelectionAsksForStorageAndSavesTheChosenFolder() throws Exception {
        new File(folder, "Beta").mkdir();
        new File(folder, "alpha/inner").mkdirs();
        write(new File(folder, "file.txt"), "not a folder");
        launchWith(folder);

        tapMenu("Select folder");
        // With no grant yet, Select folder asks for the three media read permissions together.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(List.of(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO), List.of(asked));
        answerPermissions(true);

        assertTrue(page() instanceof LegacyFolderChooser);
        assertEquals(folder.getAbsolutePath(), chooserPath());
        assertEquals(List.of("alpha", "Beta"), chooserList());
        ImageView icon = ((LinearLayout) view(R.id.ll_file_list)).getChildAt(0).findViewById(R.id.appbase_iv_icon);
        // Folder icons are expected to be tinted opaque black.
        assertEquals(0xFF000000, icon.getImageTintList().getDefaultColor());
        tapChooserEntry("alpha");
        assertEquals(new File(folder, "alpha").getAbsolutePath(), chooserPath());
        assertEquals(List.of("inner"), chooserList());
        click(R.id.btn_up);
        assertEquals(folder.getAbsolutePath(), chooserPath());
        tapChooserEntry("Beta");
        click(R.id.btn_ok);

        // The preference keeps the chosen path with a trailing slash, while the page shows it
        // without one.
        String chosen = new File(folder, "Beta").getAbsolutePath();
        assertTrue(page() instanceof FolderPage);
        assertEquals(chosen, ((TextView) view(R.id.tv_folder_path)).getText().toString());
        SharedPreferences prefs = activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
        assertEquals(chosen + "/", prefs.getString("folder", null));

        // Reopening the chooser starts at the saved folder, and Home jumps to the primary storage
        // root.
        tapMenu("Select folder");
        assertEquals(chosen, chooserPath());
        click(R.id.btn_home);
        assertEquals("/storage/emulated/0", chooserPath());
    }

    /**
     * When every storage permission is refused, the chooser stays closed and a dialog points to
     * the app info.
     */
    @Test
    public void storagePermissionsDeniedShowTheDialog() {
        launch();
        tapMenu("Select folder");
        answerPermissions(false);
        assertFalse(page() instanceof LegacyFolderChooser);
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Permissions denied", dialog.getTitle().toString());
        assertEquals("Please allow the storage permissions in the app info.", dialog.getMessage().toString());
    }

    /**
     * One media permission granted in advance is enough: no request is made and the chooser opens
     * at once.
     */
    @Test
    public void oneStoragePermissionIsEnough() {
        shadowOf(application()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        launchWith(folder);
        tapMenu("Select folder");
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(page() instanceof LegacyFolderChooser);
    }

    /**
     * A grant made while the request is open is expected to open the chooser even though the
     * answer is a refusal, so the actual grants count rather than the answer.
     */
    @Test
    public void partlyGrantedStoragePermissionsOpenTheChooser() {
        launchWith(folder);
        tapMenu("Select folder");
        shadowOf(application()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        answerPermissions(false);
        assertTrue(page() instanceof LegacyFolderChooser);
    }

    /**
     * Edits every control, then leaves with back and checks what was stored.
     */
    @Test
    public void settingsPageChangesSavesAndReadsBackTheSettings() {
        launch();
        tapMenu("Settings");
        assertEquals("Settings", title());
        EditText port = view(R.id.et_port);
        assertEquals("8080", port.getText().toString());
        port.setText("9090");
        // Text that is not a number is expected to leave the last valid port, 9090, in place.
        port.setText("not a port");
        CheckBox readOnly = view(R.id.cb_readonly);
        // Read-only hides the confirm-delete box and shows it again when unchecked; three clicks
        // leave read-only on.
        readOnly.performClick();
        assertEquals(View.GONE, view(R.id.cb_ask_confirm_delete).getVisibility());
        readOnly.performClick();
        assertEquals(View.VISIBLE, view(R.id.cb_ask_confirm_delete).getVisibility());
        readOnly.performClick();
        // The confirm-delete box is clicked while hidden, yet the saved value is expected to be
        // false.
        click(R.id.cb_ask_confirm_delete);
        click(R.id.cb_download_as_zip);
        click(R.id.cb_keep_screen_on);
        // Keep-screen-on takes effect on the window at once, before the page is left.
        assertFalse(keepsScreenOn());
        click(R.id.rb_files_navigate);
        click(R.id.rb_file_system_access_saf);
        assertFalse(((RadioButton) view(R.id.rb_file_system_access_legacy)).isChecked());
        click(R.id.rb_fuf_legacy);

        activity.onBackPressed();
        assertTrue(page() instanceof FolderPage);
        // With App.instance cleared, the settings read below are expected to be the saved ones.
        App.instance = null;
        app.assets.Settings saved = settings();
        assertEquals(9090, saved.port);
        assertTrue(saved.readOnly);
        // Every boolean except readOnly and useSaf is expected to be off after the clicks above.
        assertFalse(saved.askConfirmDelete || saved.downloadAsZip || saved.keepScreenOn || saved.filesDownload || saved.translated);
        assertTrue(saved.useSaf);

        tapMenu("Settings");
        assertEquals("9090", ((EditText) view(R.id.et_port)).getText().toString());
        assertTrue(((CheckBox) view(R.id.cb_readonly)).isChecked());
        assertTrue(((RadioButton) view(R.id.rb_files_navigate)).isChecked());
        assertTrue(((RadioButton) view(R.id.rb_file_system_access_saf)).isChecked());
        assertTrue(((RadioButton) view(R.id.rb_fuf_legacy)).isChecked());
        // Switching back to legacy access clears useSaf immediately, without leaving the page.
        click(R.id.rb_file_system_access_legacy);
        assertFalse(((RadioButton) view(R.id.rb_file_system_access_saf)).isChecked());
        assertFalse(settings().useSaf);
    }

    /**
     * The first click opens the per-app all-files screen with a package: URI. Then only the
     * general intent is registered and activity checks are switched on, so the per-app intent no
     * longer resolves and the general screen is expected instead.
     */
    @Test
    public void allFilesAccessOpensTheAppsScreenOrTheGeneralOne() {
        launch();
        tapMenu("Settings");
        click(R.id.btn_all_files_access);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, opened.getAction());
        assertEquals("package:com.callelin.folderserver", opened.getDataString());

        Intent general = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.settings";
        info.activityInfo.name = "AllFilesAccess";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(general, info);
        shadowOf(application()).checkActivities(true);
        click(R.id.btn_all_files_access);
        assertEquals(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /**
     * The Help entry leads to the help index. Its settings help button opens a help page whose
     * title is a breadcrumb with a clickable first part.
     */
    @Test
    public void helpPagesLeadToSettingsAndBack() {
        launch();
        tapMenu("Help");
        assertEquals("Help", title());
        click(R.id.btn_settings_help);
        assertTrue(page() instanceof HelpPage);
        TextView breadcrumb = view(R.id.appbase_tv_title);
        assertEquals("Settings -> Help", breadcrumb.getText().toString());
        Spannable text = (Spannable) breadcrumb.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("Settings", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        // Clicking the breadcrumb span is expected to go back to the help index.
        spans[0].onClick(breadcrumb);
        assertTrue(page() instanceof HelpScreen);
        click(R.id.btn_settings);
        assertTrue(page() instanceof SettingsPage);
        ((LinearLayout) view(R.id.appbase_ll_title)).getChildAt(2).performClick();
        // The title bar's third child, clicked just above, leads from Settings to its help page.
        assertTrue(page() instanceof HelpPage);
    }

    /**
     * Back walks the page stack one step at a time, and only back on the home page finishes the
     * activity. With no server running, that last step also stops MainService and clears
     * App.instance.
     */
    @Test
    public void backReturnsToThePreviousPageThenFinishesAndStopsTheService() {
        launch();
        tapMenu("Help");
        click(R.id.btn_settings);
        activity.onBackPressed();
        assertTrue(page() instanceof HelpScreen);
        activity.onBackPressed();
        assertTrue(page() instanceof FolderPage);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(MainService.class.getName(), shadowOf(application()).getNextStoppedService().getComponent().getClassName());
        assertNull(App.instance);
    }

    /**
     * With the server running, finishing the activity is expected to leave the service and
     * App.instance in place.
     */
    @Test
    public void backWithTheServerRunningLeavesTheService() {
        launchWith(folder);
        startServer();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(application()).getNextStoppedService());
        assertTrue(App.instance != null);
    }
}
