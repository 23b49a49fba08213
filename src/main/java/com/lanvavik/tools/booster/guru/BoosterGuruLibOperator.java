/*
 * Hooks into the Guru library's lifecycle to run one-time activation work and to supply the
 * upgrade URL. After initialization, a pool thread checks activation and, if the app is not yet
 * activated, initializes Activator, schedules activation with a PendingIntent aimed at
 * CoreService, and then initializes PlayStatsHelper. initConfig caches the BoosterProfile in a
 * field, while getUpgradeUrl builds an https URL from the profile's host and path properties.
 */
package com.lanvavik.tools.booster.guru;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.miterix.clean.service.CoreService;
import com.playstats.PlayStatsHelper;
import com.evlavio.global.utils.BoosterProfile;

import org.guru.openapi.AbstractGuruLibOperator;
import org.guru.openapi.GuruLibCallback;
import org.guru.update.data.model.UpdateResConfig;
import org.interlaken.common.thread.ThreadPool;
import org.interlaken.common.util.ActivationUtils;
import org.venus.Activator;

public class BoosterGuruLibOperator extends AbstractGuruLibOperator {
    BoosterProfile config;

    public BoosterGuruLibOperator(Context context, GuruLibCallback guruLibCallback,
                                  UpdateResConfig.Builder resConfig) {
        super(context, guruLibCallback, resConfig);
    }

    @Override
    protected final void onInitialized() {
        super.onInitialized();

        // The work goes to the shared thread pool, so onInitialized returns at once and the
        // activation check runs on a pool thread.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Once ActivationUtils reports the app as activated, later initializations skip
                // this whole block.
                if (!ActivationUtils.isActivated(context)) {
                    Activator.init(context);

                    // The action, extra and request code 10001 tell CoreService which operation to
                    // run. FLAG_CANCEL_CURRENT replaces an earlier PendingIntent with the same
                    // request code, so only the newest one is scheduled; targets from Android 12
                    // on must also say whether it is mutable.
                    Intent i = new Intent(context, CoreService.class);
                    i.setAction("ACTION_SERVICE_OPERATION");
                    i.putExtra("EXTRA_OPERATION_INDEX", 10001);
                    PendingIntent pi = PendingIntent.getService(context, 10001,
                                                                i, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    Activator activator = new Activator(context);
                    activator.scheduleActivation(pi);

                    PlayStatsHelper.init(context);
                }
            }
        });
    }

    @Override
    protected final void initConfig() {
        super.initConfig();
        config = BoosterProfile.getInstance(context);
    }

    @Override
    public final String getUpgradeUrl() {
        // A fresh instance is read here instead of the cached field, so the URL does not depend on
        // initConfig having run first.
        BoosterProfile config = BoosterProfile.getInstance(context);
        String serverBase = "https://";
        long mod;

        // picks one of the two configured hosts
        mod = 1 + ((System.currentTimeMillis()) % 2);
        serverBase += config.getProperty("upgrade.url.host" + mod);

        // No separator is added between host and path, so any slash must come from the configured
        // values.
        return serverBase + config.getProperty("upgrade.url.path");
    }
}
