/*
 * Receives notice that a downloaded property file is ready and reloads whichever configuration
 * reads that file. The path is tested against each matcher in turn and the first match wins, so
 * the order of branches decides which config claims a name that several tests accept. Most reloads
 * are posted to the shared thread pool; the module configs in the last branch reload on the
 * calling thread. Only the application context is held, so queued tasks keep no Activity alive.
 */
package com.lanvavik.tools.booster.guru;

import android.content.Context;
import android.text.TextUtils;

import atlas.moses.storage.CacheStore;

import com.lanvavik.launcher.config.FeatureConfig;
import com.lanvavik.launcher.config.GlobalConfig;
import com.lanvavik.launcher.config.LockerSlimmingConfig;
import com.lanvavik.launcher.config.NotificationMealConfig;
import com.lanvavik.launcher.config.NotificationSlimmingConfig;
import com.lanvavik.launcher.config.SwitchConfig;
import com.mimas.uninstall.ads.UninstallAdConfig;
import com.miterix.clean.result.FlowConfig;
import com.miterix.clean.taskmanager.BoosterConfigLoader;
import com.valtaza.ads.CleanerOptimizeAdConfig;
import com.valtaza.ads.FeedsAdConfig;
import com.valtaza.ads.OneTapAdConfig;
import com.valtaza.ads.ResultScreenAdConfig;
import com.evlavio.global.utils.BoosterProfile;
import com.talmetec.XalConfig;

import org.guru.openapi.GuruLibCallback;
import org.interlaken.common.config.BasePropConfig;
import org.interlaken.common.thread.ThreadPool;
import org.mimas.notify.clean.ads.BoostNotifyAdConfig;
import org.mimas.notify.clean.ads.CleanNotifyAdConfig;
import org.galvalor.sdk.acs.AcsConfig;
import org.galvalor.sdk.ad.ChargingLockerAdConfig;
import org.galvalor.sdk.prop.SdkPropConfig;

public final class PropFileHandler extends GuruLibCallback {
    /**
     * Application context, taken in the constructor and used by every queued task.
     */
    Context context;

    public PropFileHandler(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected final void onPropFileReady(final String filePath) {
        // A null or empty path returns before any matcher runs, so no config is touched.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        if (BoosterProfile.isProfileFile(filePath)) {
            // The reload is posted rather than run inline, so it completes some time after
            // onPropFileReady returns and new values are not visible to the caller at once.
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public final void run() {
                    BoosterProfile.reload(context);
                }
            });
        } else if (filePath.equals("b_bw_l_ko.db")) {
            // Reached only when the whole path equals this name; a path with anything in front of
            // it falls through to the later checks.
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public final void run() {
                    BoosterConfigLoader.applyDbConfig(context);
                }
            });
        } else if (GlobalConfig.isConfigFile(filePath)) {
            // isConfigFile is each config's own name test; whatever it accepts is claimed here
            // before any later branch sees the path.
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public final void run() {
                    GlobalConfig.reload(context);
                }
            });
        } else if (FeatureConfig.isConfigFile(filePath)) {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public final void run() {
                    FeatureConfig.reload(context);
                }
            });
        } else if (SwitchConfig.isConfigFile(filePath)) {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public final void run() {
                    SwitchConfig.reload(context);
                }
            });
        } else if (NotificationSlimmingConfig.isConfigFile(filePath)) {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public final void run() {
                    NotificationSlimmingConfig.reload(context);
                }
            });
        } else if (SdkPropConfig.getInstance(context).handlePropFile(filePath)) {
            // Saturn SDK Config
        } else if (NotificationSlimmingConfig.isConfigFile(filePath)) {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public final void run() {
                    NotificationSlimmingConfig.reload(context);
                }
            });
        } else if (NotificationMealConfig.isConfigFile(filePath)) {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public final void run() {
                    NotificationMealConfig.reload(context);
                }
            });
        } else if (LockerSlimmingConfig.isConfigFile(filePath)) {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public final void run() {
                    LockerSlimmingConfig.reload(context);
                }
            });
        } else if (filePath.contains("notify_clean_ads.prop")) {
            // 通知栏清理配置
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public final void run() {
                    // These branches match with contains, so a path that includes the name
                    // anywhere, such as under a directory, still lands here.
                    CleanNotifyAdConfig.reload(context);
                }
            });
        } else if (filePath.contains("notify_boost_ads.prop")) {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public final void run() {
                    BoostNotifyAdConfig.reload(context);
                }
            });
        } else if (filePath.contains("cl__acs.prop")) {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public final void run() {
                    AcsConfig.reload(context);
                }
            });
        } else if (filePath.contains("feeds_ads.prop")) {
            // 信息流配置加载与重置
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public final void run() {
                    FeedsAdConfig.resetInstance(context);
                }
            });
        } else if (filePath.contains("onetap_ad.prop")) {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public final void run() {
                    OneTapAdConfig.resetInstance(context); // One-Tap 广告配置
                }
            });
        } else if (filePath.contains("cleaner_optimize_ad.prop")) {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public final void run() {
                    CleanerOptimizeAdConfig.resetInstance(context);
                }
            });
        } else if (filePath.contains("cl__charginglocker_ads.prop")) {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public final void run() {
                    ChargingLockerAdConfig.initialize(context);
                }
            });
        } else {
            // This check is a separate if, so a path matching it still goes on to the flow, xal,
            // uninstall and module checks below.
            if (filePath.contains("result_screen_ads.prop")) {
                ThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public final void run() {
                        ResultScreenAdConfig.resetInstance(context); // 通用结果页广告配置
                    }
                });
            }

            if (filePath.contains("tc_flow.prop")) {
                ThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public final void run() {
                        // The reset runs while holding the CacheStore class monitor, so it is
                        // serialized with any other code that synchronizes on CacheStore.class.
                        BasePropConfig flowConfig = FlowConfig.getInstance();

                        // reset config
                        synchronized (CacheStore.class) {
                            flowConfig.reset();
                        }
                    }
                });
            } else if (filePath.contains("xal_config.prop")) {
                ThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public final void run() {
                        // getInstance runs before reload on this same pool thread, so any instance
                        // creation finishes before the reload starts.
                        XalConfig.getInstance(context);
                        XalConfig.reload(context);
                    }
                });
            } else if (filePath.contains("uninstall_cleaner_ads.prop")) {
                // 卸载残余广告配置
                ThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public final void run() {
                        UninstallAdConfig.reload(context);
                    }
                });
            } else {
                // 以下是一些基于SaturnSDK的模块的配置
                org.galvalor.ship.ShipConfig saturnConfig = org.galvalor.ship.ShipConfig.getInstance(this.context);

                // These reloads run on the callback thread, and each needs both the module's
                // enable flag and an exact name match; a disabled module ignores its file.
                if (saturnConfig.exitAdEnabled && "interstitial_pr.prop".equals(filePath)) {
                    // 退出插屏广告配置
                    org.enceladus.appexit.monitor.AppExitConfig.reload(context);
                } else if (saturnConfig.notifyAdEnabled && "notify_ads.prop".equals(filePath)) {
                    // 通知栏广告配置
                    org.mimas.notify.NotifyAdConfig.reload(context);
                } else if (saturnConfig.cleanAdEnabled && "notify_clean_ads.prop".equals(filePath)) {
                    CleanNotifyAdConfig.reload(context);
                } else if (saturnConfig.callShowEnabled && "call_show.prop".equals(filePath)) {
                    // 来电秀配置
                    org.enceladus.callshow.config.CallShowConfig.reload(context);
                }

                // 后退拦截模块配置
                org.enceladus.back.surprise.module.BackSurpriseManager surpriseConfig =
                        org.enceladus.back.surprise.module.BackSurpriseManager.getInstance(this.context);
                // This check runs whatever the module flags above say and needs the exact name;
                // flags are reset before the whitelist, both through the manager's context.
                if (!TextUtils.isEmpty(filePath) && filePath.equals("back_surprise.prop")) {
                    // 重置全局Flags
                    org.enceladus.back.surprise.module.BackSurpriseConfig.resetFlags(surpriseConfig.context);
                    // 重置应用白名单
                    org.enceladus.back.surprise.module.BackSurpriseConfig.resetWhitelist(surpriseConfig.context);
                }
            }
        }
    }
}
