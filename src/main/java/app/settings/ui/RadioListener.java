/*
 * Routes every checked-state change of the six settings radio buttons to
 * SettingsPage.onRadioChanged, together with the buttons it was built with, so one shared listener
 * lets the page tell by identity which button fired.
 */
package app.settings.ui;

import android.widget.CompoundButton;
import android.widget.RadioButton;

public final class RadioListener implements CompoundButton.OnCheckedChangeListener {
    private final SettingsPage settingsPage;
    private final RadioButton filesDownloadButton;
    private final RadioButton filesNavigateButton;
    private final RadioButton legacyAccessButton;
    private final RadioButton safAccessButton;
    private final RadioButton translatedButton;
    private final RadioButton legacyFufButton;

    /**
     * Keeps the buttons in the order onRadioChanged expects: files download, files navigate,
     * legacy access, SAF access, translated, legacy fuf. Swapping two arguments would swap which
     * setting a tap changes.
     */
    public RadioListener(final SettingsPage pSettingsPage, final RadioButton pFilesDownloadButton,
                         final RadioButton pFilesNavigateButton, final RadioButton pLegacyAccessButton,
                         final RadioButton pSafAccessButton, final RadioButton pTranslatedButton,
                         final RadioButton pLegacyFufButton) {
        super();

        settingsPage = pSettingsPage;
        filesDownloadButton = pFilesDownloadButton;
        filesNavigateButton = pFilesNavigateButton;
        legacyAccessButton = pLegacyAccessButton;
        safAccessButton = pSafAccessButton;
        translatedButton = pTranslatedButton;
        legacyFufButton = pLegacyFufButton;
    }
    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        settingsPage.onRadioChanged(filesDownloadButton, filesNavigateButton, legacyAccessButton, safAccessButton, translatedButton, legacyFufButton, buttonView, isChecked);
    }
}
