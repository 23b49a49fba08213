// Stand-in for the user-consent SDK: keeps the app's callback and stats listener; a run plays the consent screen's part by calling them.
package org.staturn.usersdk;

public final class UserSdk {

    public static Callback callback;
    public static UserSdkReportListener reportListener;

    public interface Callback {
        void openPrivacyPolicy();

        void onAgreed();

        void openSplash();

        boolean isUserSdkEnabled();

        void setUserSdkEnabled(boolean enabled);
    }
}
