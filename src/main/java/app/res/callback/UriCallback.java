/*
 * A single-method callback interface that receives an android.net.Uri.
 */
package app.res.callback;

import android.net.Uri;

public interface UriCallback {
    void onUri(Uri uri);
}
