/*
 * A Runnable that, when run, forwards a skip to the welcome view's public listener if one is set.
 * It has no skip guard of its own.
 */
package org.galvalor.splash.sdk.view;

/**
 * Welcome delay dismiss task.
 */
public final class WelcomeDismissTask implements Runnable {
    final WelcomeSplashView splashView;

    public WelcomeDismissTask(WelcomeSplashView splashView) {
        this.splashView = splashView;
    }

    @Override
    public final void run() {
        if (splashView.adListener != null) {
            splashView.adListener.onAdSkip();
        }
    }
}
