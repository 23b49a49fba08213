// Stand-in for the app-lock module's stored state: the password and the list of locked packages.
package com.sellelia.aar.applock.f;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sellelia.aar.applock.share.SharedPrefs;

import java.util.HashSet;
import java.util.Set;

public final class LockStatusStore {
    private final SharedPreferences prefs;

    private LockStatusStore(Context context) {
        prefs = SharedPrefs.get(context.getApplicationContext());
    }

    public static LockStatusStore getInstance(Context context) {
        return new LockStatusStore(context);
    }

    public boolean isPasswordSet() {
        return !TextUtils.isEmpty(prefs.getString("password", null));
    }

    public void setPassword(String password) {
        prefs.edit().putString("password", password).commit();
    }

    public boolean checkPassword(String password) {
        return isPasswordSet() && prefs.getString("password", null).equals(password);
    }

    /** The lock is on once a password is set. */
    public boolean isLockEnabled() {
        return isPasswordSet();
    }

    /** Forgetting a password only makes sense once there is one. */
    public boolean isForgotPassEnabled() {
        return isPasswordSet();
    }

    public Set<String> getLockedPackages() {
        return new HashSet<>(prefs.getStringSet("locked_packages", new HashSet<String>()));
    }

    public void removeLockedPackage(String packageName) {
        Set<String> locked = getLockedPackages();
        locked.remove(packageName);
        prefs.edit().putStringSet("locked_packages", locked).commit();
    }
}
