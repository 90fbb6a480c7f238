/*
 * Declares a one-method callback that hands a boolean state to its listener.
 */
package elnoria.photocollage;

public interface ResultCallback {
    void onStateChanged(boolean state);
}
