/*
 * Extends BitmapSource with clear() and declares Cancelable, the handle type used to cancel loads.
 */
package org.uma.bitmap;

public interface BitmapLoader extends BitmapSource {

    interface Cancelable {
        void cancel();
    }

    void clear();
}
