/*
 * Loads a whole asset into memory through the activity's asset manager and returns it either as
 * bytes or as UTF-8 text. An IOException from opening or copying gives null.
 */
package app.assets;

import app.documents.DocumentUtils;
import app.res.base.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the app's assets; a missing asset gives null.
 */
public class AssetStore {

    public static byte[] getAssetBytes(String name) {
        // The try-with-resources closes the asset stream whether the copy finishes or throws.
        try (InputStream in = AppContext.getActivity().getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DocumentUtils.copyStream(in, out, Long.MAX_VALUE);
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    public static String getAssetText(String name) {
        byte[] bytes = getAssetBytes(name);
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }
}
