/*
 * Shows the settings help: the title becomes a breadcrumb whose leading settings part is a
 * clickable span that goes back, and the help layout is inflated into the base content area.
 */
package app.settings.ui;

import app.documents.DocumentUtils;

import android.annotation.SuppressLint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.base.AppContext;
import app.res.base.BaseHelpPage;
import app.text.StringUtils;

import com.callelin.folderserver.R;

@SuppressLint("ViewConstructor")
public class HelpPage extends BaseHelpPage {

    public HelpPage() {
        super();

        setTitleIcon(R.drawable.ic_settings_1);

        // breadcrumbs
        String h = AppContext.getString(R.string.title_settings); final int settingsLen = h.length();
        // settingsLen is taken before " -> " and the help title are appended, so the span covers
        // only the settings part; with "Settings" it spans characters 0 to 8 of "Settings ->
        // Help".
        h = StringUtils.appendResourceString(R.string.title_help, new StringBuilder().append(h).append(" -> "));
        SpannableString span = new SpannableString(h);
        span.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        HelpPage.this.onBack();
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                        // The link is drawn without underline, in the colour resolved from the
                        // theme's colorBackground attribute.
                        ds.setColor(DocumentUtils.resolveAttributeData(AppContext.getActivity(), android.R.attr.colorBackground));
                    }
                },
                0, settingsLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        TextView title = findViewById(R.id.appbase_tv_title);
        title.setText(span);
        // Without LinkMovementMethod the span's onClick would not receive taps on the title.
        title.setMovementMethod(LinkMovementMethod.getInstance());

        LinearLayout contentLayout = findViewById(R.id.appbase_ll_content);
        LinearLayout.inflate(AppContext.getActivity(), R.layout.ll_settings_help, contentLayout);
    }
}
