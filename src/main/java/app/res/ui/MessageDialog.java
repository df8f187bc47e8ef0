/*
 * Holds a title and a message, with the int constructor resolving both once from string resources.
 * Each call to show() builds a new AlertDialog on the current activity.
 */
package app.res.ui;

import android.app.AlertDialog;

import app.res.base.AppContext;

import com.callelin.folderserver.R;

/**
 * A dialog with a title, a message and an OK button.
 */
public class MessageDialog {
    public final String title;
    public final String message;

    public MessageDialog(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public MessageDialog(int titleId, int messageId) {
        this(AppContext.getString(titleId), AppContext.getString(messageId));
    }

    public void show() {
        // The OK button has no listener, so tapping it only closes the dialog.
        new AlertDialog.Builder(AppContext.getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.btn_ok, null)
                .show();
    }
}
