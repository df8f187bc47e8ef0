/*
 * Help screen that fills the base page's content area with the help layout and wires two buttons,
 * one opening HelpPage and one opening SettingsPage.
 */
package app.settings.ui;

import android.annotation.SuppressLint;
import android.widget.LinearLayout;

import app.res.base.AppContext;

import app.res.base.BaseHelpPage;

import com.callelin.folderserver.R;

@SuppressLint("ViewConstructor")
public class HelpScreen extends BaseHelpPage {

  public HelpScreen() {
    this.setTitleIcon(R.drawable.ic_help_1);
    this.setTitle(R.string.title_help);

    // The help layout must be inflated into this container before the button lookups below, or
    // findViewById would return null.
    LinearLayout llContent = findViewById(R.id.appbase_ll_content);
    LinearLayout.inflate(AppContext.getActivity(),
      R.layout.ll_help, llContent);

    findViewById(R.id.btn_settings_help).setOnClickListener((v) -> {
      new HelpPage().show();
    });

    findViewById(R.id.btn_settings).setOnClickListener((v) -> {
      new SettingsPage().show();
    });
  }

}
