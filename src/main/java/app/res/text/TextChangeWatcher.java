/*
 * Connects an Android TextWatcher to a TextChangeHandler. Only afterTextChanged acts, and it
 * passes the field's full current text to setValue on every edit.
 */
package app.res.text;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hands each change of a text field to its handler.
 */
public class TextChangeWatcher implements TextWatcher {
    public final TextChangeHandler handler;

    public TextChangeWatcher(TextChangeHandler handler) {
        this.handler = handler;
    }

    /**
     * The before and during hooks do nothing; only the text after the change is used.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        handler.setValue(s.toString());
    }
}
