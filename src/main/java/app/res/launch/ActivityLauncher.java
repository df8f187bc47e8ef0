package app.res.launch;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

/**
 * Starts activities for a result and hands each successful result to its request.
 */
public class ActivityLauncher {
    private static final HashMap<Integer, ActivityResultRequest> requests = new HashMap<>();
    private static int nextRequestCode = 1;

    public static void launch(Activity activity, Intent intent, ActivityResultRequest request) {
        int requestCode = nextRequestCode++;
        requests.put(requestCode, request);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A cancelled result only forgets its request.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityResultRequest request = requests.remove(requestCode);
        if (request == null || resultCode != Activity.RESULT_OK)
            return;
        request.data = data;
        request.action.run();
    }
}
