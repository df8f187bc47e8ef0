/*
 * Adds this app's own options to the base settings page: it inflates the settings layout, rebuilds
 * the title row with a help button, and binds each control to a field of the shared Settings
 * object. The port field and check boxes work through TextChangeHandler objects whose getValue
 * renders the current setting as text and whose setValue parses text back into it. The radio
 * buttons report through one RadioListener to onRadioChanged, which updates the matching flag.
 */
package app.settings.ui;

import app.documents.DocumentUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import app.assets.Settings;
import app.res.App;
import app.res.ViewIds;
import app.res.base.AppContext;
import app.res.base.BaseSettingsPage;
import app.res.text.TextChangeHandler;
import app.res.text.TextChangeWatcher;
import app.text.StringUtils;

import com.callelin.folderserver.R;

@SuppressLint("ViewConstructor")
public class SettingsPage extends BaseSettingsPage {

    /**
     * Assigned at the start of buildView, before any handler below reads or writes it.
     */
    public Settings settings;

    @Override
    public void buildView() {
        super.buildView();

        // Inflate & prepare views
        this.settings = (Settings) App.getSettings();

        View settingsView = LinearLayout.inflate(AppContext.getActivity(), R.layout.ll_settings, null);
        LinearLayout moreSettings = findViewById(ViewIds.appbase_ll_additional_settings);
        moreSettings.addView(settingsView);

        LinearLayout titleLayout = findViewById(R.id.appbase_ll_title);
        ImageView titleIcon = titleLayout.findViewById(R.id.appbase_iv_title_icon);
        TextView title = titleLayout.findViewById(R.id.appbase_tv_title);
        // The title row is emptied and refilled in order: icon, title with weight 1 so it takes
        // the free width, then the help button, which thereby sits at the far end.
        titleLayout.removeAllViews();
        ((LinearLayout.LayoutParams) title.getLayoutParams()).weight = 1F;
        titleLayout.addView(titleIcon);
        titleLayout.addView(title);
        ImageButton helpButton = new ImageButton(AppContext.getActivity());
        helpButton.setImageResource(R.drawable.ic_help_1);
        // Tinted with the theme's colorBackground attribute, the same colour HelpPage uses for its
        // breadcrumb link.
        helpButton.setImageTintList(ColorStateList.valueOf(DocumentUtils.resolveAttributeData(AppContext.getActivity(), android.R.attr.colorBackground)));
        helpButton.setImageTintMode(PorterDuff.Mode.SRC_ATOP);
        // Sizes are converted from dp: a 40 dp square button with 5 dp margins on every side and
        // 2.5 dp padding.
        int actionButtonSize = DocumentUtils.dpToPx(40);
        int actionButtonMargin = DocumentUtils.dpToPx(5);
        int actionButtonPadding = DocumentUtils.dpToPx(2.5f);
        LinearLayout.LayoutParams actionButtonParams = new LinearLayout.LayoutParams(actionButtonSize, actionButtonSize);
        actionButtonParams.setMargins(actionButtonMargin, actionButtonMargin, actionButtonMargin, actionButtonMargin);
        helpButton.setLayoutParams(actionButtonParams);
        helpButton.setPadding(actionButtonPadding, actionButtonPadding, actionButtonPadding, actionButtonPadding);
        titleLayout.addView(helpButton);
        helpButton.setOnClickListener(view -> new HelpPage().show());

        EditText port = findViewById(R.id.et_port);
        CheckBox readOnly = findViewById(R.id.cb_readonly);
        CheckBox confirmDelete = findViewById(R.id.cb_ask_confirm_delete);
        CheckBox zip = findViewById(R.id.cb_download_as_zip);
        CheckBox screenOn = findViewById(R.id.cb_keep_screen_on);
        RadioButton filesDownload = findViewById(R.id.rb_files_download);
        RadioButton filesNavigate = findViewById(R.id.rb_files_navigate);
        RadioButton fsAccessLegacy = findViewById(R.id.rb_file_system_access_legacy);
        Button legacyAccessAllFiles = findViewById(R.id.btn_all_files_access);
        RadioButton fsAccessSaf = findViewById(R.id.rb_file_system_access_saf);
        RadioButton fufTranslated = findViewById(R.id.rb_fuf_translated);
        RadioButton fufLegacy = findViewById(R.id.rb_fuf_legacy);

        // Hidden below API 30 (R), where the all-files-access settings screen does not exist.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
            legacyAccessAllFiles.setVisibility(View.GONE);

        // assign text change handling
        TextChangeHandler portChanged = new TextChangeHandler() {
            @Override
            public String getValue() {
                // Renders the port as decimal text, for example 8080 becomes "8080".
                return StringUtils.startBuilder("").append(settings.port).toString();
            }

            @Override
            public void setValue(String value) {
                // Text that is not an integer, including an empty field while typing, leaves the
                // previous port in place and only prints the stack trace.
                try {
                    settings.port = Integer.parseInt(value);
                } catch(NumberFormatException ex) {
                    ex.printStackTrace(System.err);
                }
            }
        };
        // initialize
        String value = portChanged.getValue();
        if (value != null)
            port.setText(value);
        portChanged.setValue(value);
        // add listener
        port.addTextChangedListener(new TextChangeWatcher(portChanged));
        // Each check box is tied to one boolean through a handler that renders it as "true" or
        // "false" and reads it back with Boolean.parseBoolean, so any text other than a
        // case-insensitive "true" becomes false.
        DocumentUtils.bindCheckBox(
                readOnly,
                new TextChangeHandler() {
                    @Override
                    public String getValue() {
                        return StringUtils.startBuilder("").append(settings.readOnly).toString();
                    }

                    @Override
                    public void setValue(String value) {
                        boolean v = Boolean.parseBoolean(value);
                        settings.readOnly = v;
                        // Hides the confirm-delete box while read-only is on and shows it again
                        // when read-only is turned off.
                        confirmDelete.setVisibility(v ? View.GONE : View.VISIBLE);
                    }
                }
        );
        DocumentUtils.bindCheckBox(
                confirmDelete,
                new TextChangeHandler() {
                    @Override
                    public String getValue() {
                        return StringUtils.startBuilder("").append(settings.askConfirmDelete).toString();
                    }

                    @Override
                    public void setValue(String value) {
                        settings.askConfirmDelete = Boolean.parseBoolean(value);
                    }
                }
        );
        DocumentUtils.bindCheckBox(
                zip,
                new TextChangeHandler() {
                    @Override
                    public String getValue() {
                        return StringUtils.startBuilder("").append(settings.downloadAsZip).toString();
                    }

                    @Override
                    public void setValue(String value) {
                        settings.downloadAsZip = Boolean.parseBoolean(value);
                    }
                }
        );
        DocumentUtils.bindCheckBox(
                screenOn,
                new TextChangeHandler() {
                    @Override
                    public String getValue() {
                        return StringUtils.startBuilder("").append(settings.keepScreenOn).toString();
                    }

                    @Override
                    public void setValue(String value) {
                        // Applied to the window at once as well as stored; FolderPage applies the
                        // same flag again on each refresh.
                        boolean v = Boolean.parseBoolean(value);
                        settings.keepScreenOn = v;
                        if (v)
                            AppContext.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        else
                            AppContext.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                }
        );

        // bind custom handlers
        if (settings.filesDownload)
            filesDownload.setChecked(true);
        else
            filesNavigate.setChecked(true);

        // Both access buttons are set explicitly, while the other pairs set only the checked one.
        // All initial states are set before the listener is attached, so these calls do not reach
        // onRadioChanged.
        if (settings.useSaf) {
            fsAccessLegacy.setChecked(false);
            fsAccessSaf.setChecked(true);
        } else {
            fsAccessLegacy.setChecked(true);
            fsAccessSaf.setChecked(false);
        }

        if (settings.translated)
            fufTranslated.setChecked(true);
        else
            fufLegacy.setChecked(true);

        // A single listener instance serves all six buttons and passes their identities to
        // onRadioChanged.
        RadioListener radioListener = new RadioListener(this, filesDownload, filesNavigate, fsAccessLegacy, fsAccessSaf, fufTranslated, fufLegacy);
        filesDownload.setOnCheckedChangeListener(radioListener);
        filesNavigate.setOnCheckedChangeListener(radioListener);
        fsAccessLegacy.setOnCheckedChangeListener(radioListener);
        fsAccessSaf.setOnCheckedChangeListener(radioListener);
        fufTranslated.setOnCheckedChangeListener(radioListener);
        fufLegacy.setOnCheckedChangeListener(radioListener);

        // setup callbacks
        legacyAccessAllFiles.setOnClickListener(
                (view) -> {
                    // Opens the all-files-access screen for this app's package; if starting it
                    // throws, the general all-files-access screen is opened instead.
                    try {
                        Uri uri = Uri.parse("package:com.callelin.folderserver");
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri);
                        AppContext.getActivity().startActivity(intent);
                    } catch (Exception ex) {
                        Intent intent = new Intent();
                        intent.setAction(android.provider.Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                        AppContext.getActivity().startActivity(intent);
                    }
                }
        );
    }

    /**
     * Only a button becoming checked changes a setting; unchecked events fall through every
     * branch. The two access buttons uncheck each other by hand: checking SAF unchecks legacy,
     * whose unchecked event then does nothing, and sets useSaf true. FolderPage then treats a
     * stored folder of the other kind as unusable.
     */
    public void onRadioChanged(RadioButton filesDownload, RadioButton filesNavigate, RadioButton fsAccessLegacy, RadioButton fsAccessSaf, RadioButton fufTranslated, RadioButton fufLegacy, CompoundButton buttonView, boolean isChecked) {
        if (buttonView == filesDownload && isChecked)
            settings.filesDownload = true;
        else if (buttonView == filesNavigate && isChecked)
            settings.filesDownload = false;
        else if (buttonView == fsAccessLegacy && isChecked) {
            fsAccessSaf.setChecked(false);
            settings.useSaf = false;
        } else if (buttonView == fsAccessSaf && isChecked) {
            fsAccessLegacy.setChecked(false);
            settings.useSaf = true;
        } else if (buttonView == fufTranslated && isChecked)
            settings.translated = true;
        else if (buttonView == fufLegacy && isChecked)
            settings.translated = false;
    }
}
