/*
 * A callback interface with one method that receives a path string.
 */
package app.core.base.callback;

public interface PathCallback {
    void onPathSelected(String path);
}
