// Stand-in for the update SDK: asks the update server (the operator's upgrade URL) whether a newer
// version exists, hands it to the app's handler class, and installs the config files it delivers.
package org.guru;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.guru.core.GuruLibOperator;
import org.guru.core.UpdateListener;
import org.guru.core.UpgradeScheduler;
import org.guru.openapi.ToastCallback;
import org.guru.update.data.model.UpdateInfo;
import org.interlaken.common.utils.AppUtils;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

public final class Guru {
    private static final Guru INSTANCE = new Guru();
    public GuruLibOperator operator;
    public final Manager manager = new Manager();
    private GuruConfig config;

    public static final class Manager {
        public final UpgradeScheduler scheduler = new UpgradeScheduler();
    }

    public static Guru getInstance() {
        return INSTANCE;
    }

    public static void setPlug(GuruConfig config) {
        INSTANCE.config = config;
        INSTANCE.manager.scheduler.context = config.context;
    }

    /** The version code recorded on the first call after install; 0 on that first call. */
    public static long getInstallVersionCode(Context context) {
        android.content.SharedPreferences prefs = context.getSharedPreferences("guru", Context.MODE_PRIVATE);
        long recorded = prefs.getLong("install_version_code", 0);
        if (recorded == 0) {
            prefs.edit().putLong("install_version_code", AppUtils.getVersionCode(context)).apply();
        }
        return recorded;
    }

    /** Runs in the background; the result comes on the main thread. */
    public void checkUpdate(final Context context, final boolean manual) {
        final Context appContext = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread("guru-check") {
            @Override
            public void run() {
                int versionCode = AppUtils.getVersionCode(appContext);
                JSONObject answer;
                try {
                    answer = fetch(operator.getUpgradeUrl() + "?pkg=" + appContext.getPackageName()
                            + "&vc=" + versionCode);
                } catch (Exception e) {
                    if (manual) {
                        toast(main, appContext, operator.resConfig.networkErrorResId);
                    }
                    return;
                }
                installFiles(appContext, answer.optJSONObject("files"));
                final UpdateInfo info = new UpdateInfo();
                info.versionCode = answer.optInt("versionCode");
                info.versionName = answer.optString("versionName", null);
                info.title = answer.optString("title", null);
                info.content = answer.optString("content", null);
                info.downloadUrl = answer.optString("url", null);
                info.force = answer.optBoolean("force");
                info.promptType = info.force ? 1 : 0;
                info.messageResId = operator.resConfig.noUpdateResId;
                if (info.versionCode > versionCode) {
                    manager.scheduler.updateInfo = info;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            UpdateListener listener = handler();
                            if (listener != null) {
                                listener.onShowUpdate(info);
                            }
                        }
                    });
                } else if (manual) {
                    toast(main, appContext, operator.resConfig.noUpdateResId);
                }
            }
        }.start();
    }

    private void installFiles(Context context, JSONObject files) {
        if (files == null) {
            return;
        }
        Iterator<String> names = files.keys();
        while (names.hasNext()) {
            String name = names.next();
            try {
                FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
                try {
                    out.write(Base64.decode(files.getString(name), Base64.DEFAULT));
                } finally {
                    out.close();
                }
                if (operator.callback != null) {
                    operator.callback.propFileReady(name);
                }
            } catch (Exception e) {
                // a file that cannot be written is skipped
            }
        }
    }

    private UpdateListener handler() {
        try {
            return (UpdateListener) config.handlerClass.newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    private void toast(Handler main, final Context context, final int resId) {
        main.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ((ToastCallback) config.toastClass.newInstance()).showToast(context, context.getString(resId));
                } catch (Exception e) {
                    // no toast hook
                }
            }
        });
    }

    private static JSONObject fetch(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new JSONObject(out.toString("UTF-8"));
        } finally {
            conn.disconnect();
        }
    }
}
