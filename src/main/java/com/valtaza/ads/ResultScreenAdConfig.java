/*
 * Holds the settings for the ad slots shown on result screens, each read in two steps: first from
 * the local prop file "result_screen_ads.prop", then through CloudPropReader under an opaque cloud
 * key, with the prop value passed as the default. Integer getters clamp or replace values that are
 * out of range and turn seconds into milliseconds. String getters return the ad source and expired
 * source strings without changes. The full-screen interstitial loaders read these getters when
 * they build their config. One instance is shared through getInstance, and resetInstance can
 * replace it.
 */
package com.valtaza.ads;

import android.content.Context;
import android.text.TextUtils;
import org.interlaken.common.prop.PropFileConfig;
import org.galvalor.cloud.prop.CloudPropReader;
import org.galvalor.config.ConfigUtils;

/**
 * 休屏位广告配置类
 */
public class ResultScreenAdConfig extends PropFileConfig {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile ResultScreenAdConfig sInstance;
    private CloudPropReader propertyReader;
    private Context appContext;

    /**
     * The first caller's application context builds the singleton, and the context passed by any
     * later call is ignored.
     */
    public static ResultScreenAdConfig getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ResultScreenAdConfig.class) {
                if (sInstance == null) {
                    sInstance = new ResultScreenAdConfig(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    /**
     * Replaces the singleton without checking it, so the prop file is read again in a new
     * instance, while callers that kept the old reference go on using it.
     */
    public static void resetInstance(Context context) {
        synchronized (ResultScreenAdConfig.class) {
            sInstance = new ResultScreenAdConfig(context.getApplicationContext());
        }
    }

    private ResultScreenAdConfig(Context context) {
        super(context, "result_screen_ads.prop");
        appContext = context.getApplicationContext();
        propertyReader = new CloudPropReader();
    }

    /**
     * Treats both null and "" as missing, so an empty prop entry falls back to defaultValue.
     */
    private String getStringOrDefault(String key, String defaultValue) {
        String value = getString(key);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return defaultValue;
    }

    /**
     * 获取休屏位控制策略数值，取值 0 - 2，超出范围时返回 2
     *
     * @return 控制策略数值
     */
    public final int getScreenTypeStrategy() {
        // fromCloud actually holds the prop-file value, with 2 when the key is absent, and it
        // becomes the default for the cloud lookup.
        int fromCloud = getInt("screen.type.enable.strategy", 2);
        int res = propertyReader.getCloudInt(appContext, "vRlH2N", fromCloud);
        // Only 0, 1 and 2 pass through, so a result of 3 or -1 both return 2.
        if (res < 0 || res > 2) {
            return 2;
        } else {
            return res;
        }
    }

    /**
     * Loading Page 持续显示时长，单位毫秒，最少 2 秒
     *
     * @return Loading Page 持续显示时长
     */
    public final long getLoadingPageDisplayMillis() {
        int fromCloud = getInt("loading.page.display.second", 3);
        int res = propertyReader.getCloudInt(appContext, "jarAMgb", fromCloud);
        // Sets a floor of two seconds: a value of 1 gives 2 * 1000 = 2000 ms, while 5 gives 5000
        // ms.
        if (res < 2) {
            res = 2;
        }
        // Multiplying by the long 1000L makes the product long, so large second counts don't
        // overflow int.
        return res * 1000L;
    }

    /**
     * 获取 Cpu Cool 休屏位 全部广告源串
     *
     * @return Cpu Cool 休屏位全部广告源串
     */
    public final String getCpuCoolResultScreenAdStr() {
        // The prop value comes through ConfigUtils with "" as default, and the cloud lookup then
        // takes two keys plus that value.
        String fromCloud = ConfigUtils.getStringValue(this, "cpu.cool.result.screen.ad.str", "");
        return propertyReader.getCloudStringForKeys(appContext, "5P2G97j", "sauJXvM", fromCloud);
    }

    /**
     * 获取 Cpu Cool 休屏位广告请求超时等待时间，单位毫秒
     *
     * @return Cpu Cool 休屏位广告请求超时等待时间
     */
    public final long getCpuCoolResultAdTimeoutMillis() {
        int fromCloud = getInt("cpu.cool.result.screen.ad.timeout.second", 20);
        int res = propertyReader.getCloudInt(appContext, "TGLjP5a", fromCloud);
        // Only negative values are replaced, so -3 becomes 20 * 1000 = 20000 ms, while 0 passes
        // through as a timeout of 0 ms.
        if (res < 0) {
            res = 20;
        }
        return res * 1000L;
    }

    /**
     * 获取 Cpu Cool 休屏位广告请求类型是否为 1
     *
     * @return Cpu Cool 休屏位广告请求类型是否为 1
     */
    public final boolean isCpuCoolResultAdRequestTypeOne() {
        int fromCloud = getInt("cpu.cool.result.screen.ad.request.type", 0);
        int res = propertyReader.getCloudInt(appContext, "LGF1gnS", fromCloud);
        // Any value other than exactly 1, including the default 0, gives false.
        return res == 1;
    }

    /**
     * 获取 Cpu Cool 休屏位 最佳等待时长，单位毫秒
     *
     * @return Cpu Cool 休屏位 最佳等待时长
     */
    public final long getCpuCoolResultAdBestWaitingMillis() {
        int fromCloud = getInt("cpu.cool.result.screen.ad.best.waiting.second", 5);
        int res = propertyReader.getCloudInt(appContext, "LanZPr9", fromCloud);
        // A negative result such as -1 is reset to 5, giving 5000 ms, while 0 stays 0.
        if (res < 0) {
            res = 5;
        }
        return res * 1000L;
    }

    /**
     * 获取 Clean 休屏位 全部广告源串
     *
     * @return Clean 休屏位全部广告源串
     */
    public final String getCleanResultScreenAdStr() {
        String fromCloud = ConfigUtils.getStringValue(this, "clean.result.screen.ad.str", "");
        return propertyReader.getCloudStringForKeys(appContext, "EaWvPG3", "MavjXFk", fromCloud);
    }

    /**
     * 获取 Clean 休屏位广告请求超时等待时间，单位毫秒
     *
     * @return Clean 休屏位广告请求超时等待时间
     */
    public final long getCleanResultAdTimeoutMillis() {
        int fromCloud = getInt("clean.result.screen.ad.timeout.second", 20);
        int res = propertyReader.getCloudInt(appContext, "vaoMs9w", fromCloud);
        // Follows the same rule as the Cpu Cool timeout: negatives fall back to 20 seconds.
        if (res < 0) {
            res = 20;
        }
        return res * 1000L;
    }

    /**
     * 获取 Clean 休屏位广告请求类型是否为 1
     *
     * @return Clean 休屏位广告请求类型是否为 1
     */
    public final boolean isCleanResultAdRequestTypeOne() {
        int fromCloud = getInt("clean.result.screen.ad.request.type", 0);
        int res = propertyReader.getCloudInt(appContext, "ltUx64", fromCloud);
        return res == 1;
    }

    /**
     * 获取 Clean 休屏位 最佳等待时长，单位毫秒
     *
     * @return Clean 休屏位 最佳等待时长
     */
    public final long getCleanResultAdBestWaitingMillis() {
        int fromCloud = getInt("clean.result.screen.ad.best.waiting.second", 5);
        int res = propertyReader.getCloudInt(appContext, "BHWWbOO", fromCloud);
        // Negatives fall back to 5 seconds, the same as the prop default.
        if (res < 0) {
            res = 5;
        }
        return res * 1000L;
    }

    /**
     * 获取 Boost 休屏位 全部广告源串
     *
     * @return Boost 休屏位全部广告源串
     */
    public final String getBoostResultScreenAdStr() {
        String fromCloud = ConfigUtils.getStringValue(this, "boost.result.screen.ad.str", "");
        return propertyReader.getCloudStringForKeys(appContext, "HC09p2", "uKlKIK", fromCloud);
    }

    /**
     * 获取 Boost 休屏位广告请求超时等待时间，单位毫秒
     *
     * @return Boost 休屏位广告请求超时等待时间
     */
    public final long getBoostResultAdTimeoutMillis() {
        int fromCloud = getInt("boost.result.screen.ad.timeout.second", 20);
        int res = propertyReader.getCloudInt(appContext, "AaFfh27", fromCloud);
        // The Boost timeout keeps the same rule: negative becomes 20, then ×1000.
        if (res < 0) {
            res = 20;
        }
        return res * 1000L;
    }

    /**
     * 获取 Boost 休屏位广告请求类型是否为 1
     *
     * @return Boost 休屏位广告请求类型是否为 1
     */
    public final boolean isBoostResultAdRequestTypeOne() {
        int fromCloud = getInt("boost.result.screen.ad.request.type", 0);
        int res = propertyReader.getCloudInt(appContext, "kGC2tBB", fromCloud);
        return res == 1;
    }

    /**
     * 获取 Boost 休屏位 最佳等待时长，单位毫秒
     *
     * @return Boost 休屏位 最佳等待时长
     */
    public final long getBoostResultAdBestWaitingMillis() {
        int fromCloud = getInt("boost.result.screen.ad.best.waiting.second", 5);
        int res = propertyReader.getCloudInt(appContext, "hPKolJh", fromCloud);
        // The Boost best waiting time keeps the same rule: negative becomes 5, then ×1000.
        if (res < 0) {
            res = 5;
        }
        return res * 1000L;
    }

    /**
     * 获取 Cpu Cool 结果页插屏次广告过期源
     *
     * @return Cpu Cool 结果页插屏次广告过期源
     */
    public final String getCpuCoolResultAdSourceExpiredStr() {
        // Unlike the ad source strings, this one is read through getStringOrDefault and looked up
        // under a single cloud key.
        String fromCloud = getStringOrDefault("cpu.cool.result.screen.ad.source.expired.str", "");
        return propertyReader.getCloudString(appContext, "Aae9vw0", fromCloud);
    }

    /**
     * 获取 Clean 结果页插屏次广告过期源
     *
     * @return Clean 结果页插屏次广告过期源
     */
    public final String getCleanResultAdSourceExpiredStr() {
        String fromCloud = getStringOrDefault("clean.result.screen.ad.source.expired.str", "");
        return propertyReader.getCloudString(appContext, "93u0PQ", fromCloud);
    }

    /**
     * 获取 Boost 结果页插屏次广告过期源
     *
     * @return Boost 结果页插屏次广告过期源
     */
    public final String getBoostResultAdSourceExpiredStr() {
        // The Boost expired source string follows the same path: prop value or "", then one cloud
        // key.
        String fromCloud = getStringOrDefault("boost.result.screen.ad.source.expired.str", "");
        return propertyReader.getCloudString(appContext, "rGRMXrI", fromCloud);
    }
}
