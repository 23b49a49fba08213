// Stand-in for the Hera crash SDK's configuration base class that the app extends.
package org.hera.crash;

import android.content.Context;

import org.interlaken.common.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class CrashConfig {

    protected final Context context;
    public final String appName;
    public final String versionName;
    public final String appTag;
    public String cachedClientId;
    public boolean uploadInActivity;
    public boolean reportInternalErrors = true;
    public final List<CrashInterceptor> interceptors = new ArrayList<CrashInterceptor>();
    private CrashEventCallback callback;

    public CrashConfig(Context context, String appName, String appBuild, String productId) {
        this.context = context;
        this.appName = appName;
        this.versionName = appBuild;
        this.appTag = productId;
    }

    public int getVersionCode() {
        return AppUtils.getVersionCode(context);
    }

    public String createClientId() {
        return getClientId();
    }

    public String getBuildTag() {
        return versionName;
    }

    protected abstract String getHostUrl();

    public abstract String getClientId();

    public abstract String getChannel();

    protected abstract CrashEventCallback createCallback();

    /** The event callback the app creates, made once. */
    public synchronized CrashEventCallback getCallback() {
        if (callback == null) {
            callback = createCallback();
        }
        return callback;
    }
}
