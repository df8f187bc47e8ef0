/*
 * Pending permission requests live in a static map keyed by request code, so the answer the
 * activity forwards later can find its granted and denied pair. requestPermissions returns at once
 * through granted when every permission is already held. Otherwise it stores the pair and asks the
 * activity. onRequestPermissionsResult removes that entry and runs exactly one of the two
 * callbacks.
 */
package app.res.launch;

import android.content.pm.PackageManager;

import app.res.base.AppContext;

import java.util.HashMap;

/**
 * Runtime permissions: granted runs at once when every permission is held, otherwise the
 * activity asks and granted or denied runs on the answer.
 */
public class PermissionHelper {
    /**
     * Index 0 holds granted and index 1 holds denied. An entry stays until its answer arrives.
     */
    private static final HashMap<Integer, Runnable[]> requests = new HashMap<>();
    private static int nextRequestCode = 1;

    public static boolean isGranted(String permission) {
        return AppContext.getActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(String permission, Runnable granted, Runnable denied) {
        requestPermissions(new String[]{permission}, granted, denied);
    }

    public static void requestPermissions(String[] permissions, Runnable granted, Runnable denied) {
        boolean allGranted = true;
        for (String permission : permissions)
            if (!isGranted(permission))
                allGranted = false;
        if (allGranted) {
            granted.run();
            return;
        }
        // Codes start at 1 and grow with each request, so no two pending requests share a key.
        int requestCode = nextRequestCode++;
        requests.put(requestCode, new Runnable[]{granted, denied});
        AppContext.getActivity().requestPermissions(permissions, requestCode);
    }

    /**
     * Granted runs only when every asked permission was granted.
     */
    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        Runnable[] callbacks = requests.remove(requestCode);
        if (callbacks == null)
            return;
        // An empty result array counts as denied, not as granted.
        boolean allGranted = grantResults.length > 0;
        for (int result : grantResults)
            if (result != PackageManager.PERMISSION_GRANTED)
                allGranted = false;
        (allGranted ? callbacks[0] : callbacks[1]).run();
    }
}
