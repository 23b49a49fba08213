// Stand-in for the back-surprise ad module's event listener.
package org.enceladus.back.surprise.module;

public class SurpriseModule {
    public interface Listener {
        void onShow();

        void onClick();

        void onClose();

        void onAdLoad();

        void onAdLoadFail();

        void onAdClick();

        default void onAdReady() {
            onAdLoad();
        }
    }
}
