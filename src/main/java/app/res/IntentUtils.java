package app.res;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import app.res.launch.ActivityResultRequest;
import app.res.callback.UriCallback;

public class IntentUtils {
    /**
     * Calls back at most once, and not at all when the result has no intent or no URI.
     */
    public static void handleIntentUri(ActivityResultRequest request, UriCallback callback){
        Uri inputUri = null;
        Intent intent = request.data;
        if(intent != null){
            ClipData clipData = intent.getClipData();
            // The first clip item wins; the intent's data is only used when there is no clip item
            if(clipData != null && clipData.getItemCount() > 0){
                ClipData.Item item = clipData.getItemAt(0);
                inputUri = item.getUri();
            } else {
                inputUri = intent.getData();
            }
        }
        // A first clip item without a URI also ends here, because the intent's data is not tried
        // once a clip item exists.
        if(inputUri == null){
            return;
        }
        callback.onUri(inputUri);
    }
}
