package com.bellara.easybundle;

import android.content.Context;

import bolts.Continuation;
import bolts.Task;
import bolts.TaskCompletionSource;

import update.file.UpdateFileInfo;

import java.io.File;
import java.util.List;

import com.evlavio.global.utils.SignatureVerifier;
import org.neptune.PlanetNeptune;
import org.neptune.update.UpdateFileHandler;

final class UpdateCheckContinuation implements Continuation {

    final Context context;

    UpdateCheckContinuation(final Context context) {
        this.context = context;
    }

    @Override
    public final Object then(final Task task) throws Exception {

        final TaskCompletionSource completionSource = new TaskCompletionSource();
        Boolean res = (Boolean) task.getResult();
        if (res != null && res) {

            final PlanetNeptune planetNeptune = PlanetNeptune.getInstance(this.context);
            final Context context = planetNeptune.context;

            // 检查更新队列中的文件
            final File rootDir = context.getFileStreamPath("UpdateQueue");
            if (rootDir != null) {

                final File[] subs = rootDir.listFiles();
                if (subs != null && subs.length > 0) {

                    for (File sub : subs) {

                        UpdateFileInfo fi = null;
                        try {
                            fi = UpdateFileInfo.parse(org.homeplanet.io.FileUtils.readFile(sub));
                        } catch (Exception ignored) {}

                        if (fi != null) {
                            sub.delete();
                            UpdateFileHandler.handle(context, fi);
                        } else {
                            sub.delete();
                        }
                    }

                }
            }

            final org.neptune.update.AppUpdateManager updateManager =
                    new org.neptune.update.AppUpdateManager(planetNeptune.context);

            // update pending apps
            updateManager.pendingApps.clear();
            final List<String> apps = org.homeplanet.prefs.PrefsStore.getStringList(updateManager.context,
                    "AppUpdate", "apps");
            if (apps != null) {
                for (String app : apps) {
                    String key1 = org.neptune.update.AppUpdateKeys.prefName(app);
                    int vc = SignatureVerifier.getVersionCode(updateManager.context, app);
                    int newvc = org.homeplanet.prefs.PrefsStore.getInt(updateManager.context, key1, "vc", 0);
                    if (newvc > vc) {
                        updateManager.pendingApps.add(app);
                    } else {
                        org.homeplanet.prefs.PrefsStore.clear(updateManager.context, key1);
                    }
                }
            }
            org.homeplanet.prefs.PrefsStore.putStringList(updateManager.context, "AppUpdate", "apps",
                    updateManager.pendingApps);

            // perform update apps
            if (!updateManager.pendingApps.isEmpty()) {
                for (String pa : updateManager.pendingApps) {
                    String key = org.neptune.update.AppUpdateKeys.prefName(pa);
                    int flags = org.homeplanet.prefs.PrefsStore.getInt(updateManager.context, key, "flags", 0);
                    boolean isFreezeApp = (flags & 0x01) == 1;
                    boolean allowed = isFreezeApp || org.homeplanet.prefs.PrefsStore.getBoolean(updateManager.context,
                            key, "confirmed", false);
                    if (allowed && updateManager.canUpdate(pa)) {
                        updateManager.update(pa);
                    }
                }
            }

        }

        completionSource.setResult(true);
        return completionSource.getTask();
    }

}
