package app.res.launch;

import android.content.Intent;

/**
 * A started activity's result: action runs once data holds the result intent.
 */
public class ActivityResultRequest {
    public Runnable action;
    public Intent data;
}
