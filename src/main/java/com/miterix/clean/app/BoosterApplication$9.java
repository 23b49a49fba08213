package com.miterix.clean.app;

import android.content.Intent;

import com.libscene.userscene.SceneService;
import com.miterix.clean.ui.BoostMainActivity;
import com.evlavio.global.utils.DefaultPrefs;
import com.evlavio.global.utils.WebUtils;

import org.galvalor.splash.sdk.activity.SplashMainActivity;
import org.staturn.usersdk.UserSdk;

final class UserSdkCallback implements UserSdk.Callback {
    final BoosterApplication this$0;

    UserSdkCallback(BoosterApplication boosterApplication) {
        super();
        this.this$0 = boosterApplication;
    }

    @Override
    public final void openPrivacyPolicy() {
        WebUtils.openUrl(this.this$0.getApplicationContext(),
                "http://static.update.example/privacy/privacypolicy.html");
    }

    /**
     * Stores the flag that onCreate reads to enable scene reporting, and enables SceneService
     * immediately so reporting does not wait for the next monitor process start. It then opens the
     * main screen in a new task, with setFlags replacing any other flags.
     */
    @Override
    public final void onAgreed() {
        DefaultPrefs.putBoolean(this.this$0.getApplicationContext(), "sp_key_user_sdk_enable", true);
        SceneService.setEnabled(this.this$0.getApplicationContext(), true);
        Intent launchIntent = new Intent(this.this$0.getApplicationContext(), BoostMainActivity.class);
        launchIntent.setFlags(268435456);
        this.this$0.startActivity(launchIntent);
    }

    @Override
    public final void openSplash() {
        Intent intent = new Intent(this.this$0.getApplicationContext(), SplashMainActivity.class);
        intent.setFlags(268435456);
        this.this$0.startActivity(intent);
    }

    /**
     * Reads the sp_key_user_sdk_enable preference that onAgreed writes.
     */
    @Override
    public final boolean isUserSdkEnabled() {
        return DefaultPrefs.getBoolean(this.this$0.getApplicationContext(), "sp_key_user_sdk_enable", false);
    }

    @Override
    public final void setUserSdkEnabled(boolean enabled) {
        DefaultPrefs.putBoolean(this.this$0.getApplicationContext(), "sp_key_user_sdk_enable", enabled);
        SceneService.setEnabled(this.this$0.getApplicationContext(), enabled);
    }
}
