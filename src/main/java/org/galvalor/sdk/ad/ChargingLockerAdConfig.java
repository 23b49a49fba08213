/*
 * Resolves ad settings for each of five modes, numbered as in the class comment, by layering
 * sources. A value from the bundled property file is read first, and for strategies it is backed
 * by a ConfigReader value when the property is empty. That value is then passed as the default to
 * a RemoteConfig lookup under a per-mode key. Expire times and the icon and banner flags skip
 * RemoteConfig and read properties only. Numeric getters clamp bad values and turn seconds, or
 * minutes for expire times, into milliseconds, while an unknown mode yields false, an empty
 * string, null or 0 depending on the getter.
 */
package org.galvalor.sdk.ad;

import android.content.Context;
import android.text.TextUtils;

import org.interlaken.common.prop.PropertyConfig;
import org.galvalor.config.ConfigReader;
import org.galvalor.remote.config.RemoteConfig;
import org.galvalor.util.ConfigUtils;

/**
 * Ad settings per mode: 0 charging locker, 1 locker, 2 notification, 3 clean, 4 charging locker page.
 */
public class ChargingLockerAdConfig extends PropertyConfig {

    /**
     * Volatile so that the double-checked locking in getInstance cannot hand another thread a
     * partly built instance.
     */
    private static volatile ChargingLockerAdConfig instance;
    
    /**
     * Application context, kept for the singleton's whole life and passed to every RemoteConfig
     * and ConfigReader lookup below.
     */
    private Context appContext;
    /**
     * Built once per instance, so initialize also gets a new RemoteConfig along with the new
     * instance.
     */
    private RemoteConfig remoteConfig;
    
    /**
     * Private, so instances only come from getInstance or initialize; the super call ties this
     * object to the named property file that getInt, getLong and getString read.
     */
    private ChargingLockerAdConfig(Context context) {
        super(context, "cl__charginglocker_ads.prop");
        appContext = context;
        remoteConfig = new RemoteConfig();
    }

    /**
     * Lazily builds the shared instance with double-checked locking. Only the first caller's
     * context is used, and later calls ignore their argument and get the same object until
     * initialize replaces it. The application context is stored so that an Activity passed in is
     * not kept alive by the singleton.
     */
    public static ChargingLockerAdConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (ChargingLockerAdConfig.class) {
                if (instance == null) {
                    instance = new ChargingLockerAdConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Unlike getInstance, this always builds a fresh instance and overwrites the shared one, which
     * rereads the property file; any code still holding the old reference keeps reading through
     * the old object.
     */
    public static void initialize(Context context) {
        synchronized (ChargingLockerAdConfig.class) {
            instance = new ChargingLockerAdConfig(context.getApplicationContext());
        }
    }

    /**
     * The property default is 0, and the resolved value turns the request type on only when it
     * equals exactly 1, so 0, 2 or -1 all mean off. Modes outside 0 to 4 return false without
     * reading anything.
     */
    public final boolean isRequestTypeEnabled(int mode) {
        switch (mode) {
            case 0:
                int defaultRequestType = getInt("charginglocker.ad.request.type.charginglocker", 0);
                return remoteConfig.getInt(appContext, "VHFGAfk", defaultRequestType) == 1;
            case 1:
                defaultRequestType = getInt("charginglocker.ad.request.type.locker", 0);
                return remoteConfig.getInt(appContext, "IMUiec", defaultRequestType) == 1;
            case 2:
                defaultRequestType = getInt("charginglocker.ad.request.type.notification", 0);
                return remoteConfig.getInt(appContext, "vG9W0dY", defaultRequestType) == 1;
            case 3:
                defaultRequestType = getInt("charginglocker.ad.request.type.clean", 0);
                return remoteConfig.getInt(appContext, "5GMy6QM", defaultRequestType) == 1;
            case 4:
                defaultRequestType = getInt("charginglocker.ad.page.request.type.charginglocker", 0);
                return remoteConfig.getInt(appContext, "kaqxgN1", defaultRequestType) == 1;
            default:
                return false;
        }
    }
    
    /**
     * Defined only for modes 0, 1 and 3; mode 2, mode 4 and any other mode get an empty string,
     * not the null that getStrategy returns. For each defined mode the default is the property if
     * it is non-empty, otherwise the ConfigReader value under the same key name.
     */
    public final String getClickStrategy(int mode) {
        switch (mode) {
            case 0:
                String defaultStrategy = getStringOr("charginglocker.ad.click.strategy.charginglocker", ConfigReader.getInstance(appContext).getValue("charginglocker.ad.click.strategy.charginglocker"));
                return remoteConfig.getString(appContext, "vGvyFYk", defaultStrategy);
            case 1:
                defaultStrategy = getStringOr("charginglocker.ad.click.strategy.locker", ConfigReader.getInstance(appContext).getValue("charginglocker.ad.click.strategy.locker"));
                return remoteConfig.getString(appContext, "1PetlyY", defaultStrategy);
            case 3:
                defaultStrategy = getStringOr("charginglocker.ad.click.strategy.clean", ConfigReader.getInstance(appContext).getValue("charginglocker.ad.click.strategy.clean"));
                return remoteConfig.getString(appContext, "wq613a", defaultStrategy);
            default:
                return "";
        }
    }

    /**
     * Modes 0, 1, 3 and 4 build their default through ConfigUtils.getConfigValue and query
     * RemoteConfig with two keys, while mode 2 uses getStringOr and a single key. Any other mode
     * returns null, so callers must check for it before using the strategy.
     */
    public final String getStrategy(int mode) {
        switch (mode) {
            case 0:
                String defaultStrategy = ConfigUtils.getConfigValue(this, "charginglocker.ad.strategy.charginglocker", ConfigReader.getInstance(appContext).getValue("charginglocker.ad.strategy.charginglocker"));
                return remoteConfig.getString(appContext, "9nEYHc", "WPkznTZ", defaultStrategy);
            case 1:
                defaultStrategy = ConfigUtils.getConfigValue(this, "charginglocker.ad.strategy.locker", ConfigReader.getInstance(appContext).getValue("charginglocker.ad.strategy.locker"));
                return remoteConfig.getString(appContext, "mP2wcR1", "4lSyNn", defaultStrategy);
            case 2:
                defaultStrategy = getStringOr("charginglocker.ad.strategy.notification", ConfigReader.getInstance(appContext).getValue("charginglocker.ad.strategy.notification"));
                return remoteConfig.getString(appContext, "GP1Li4g", defaultStrategy);
            case 3:
                defaultStrategy = ConfigUtils.getConfigValue(this, "charginglocker.ad.strategy.clean", ConfigReader.getInstance(appContext).getValue("charginglocker.ad.strategy.clean"));
                return remoteConfig.getString(appContext, "oHXSI3j", "maMqW90", defaultStrategy);
            case 4:
                defaultStrategy = ConfigUtils.getConfigValue(this, "charginglocker.page.ad.strategy.charginglocker", ConfigReader.getInstance(appContext).getValue("charginglocker.page.ad.strategy.charginglocker"));
                return remoteConfig.getString(appContext, "ZHmXoEa", "oaIlLhM", defaultStrategy);
            default:
                return null;
        }
    }

    /**
     * The property default is 1, so the check is on unless a property or remote value says
     * otherwise.
     */
    public final boolean isFbAppEnabled(int mode) {
        // Starts at 0, so a mode outside 0 to 4 skips the switch and ends up disabled.
        int enabled = 0;

        switch (mode) {
            case 0:
                int defaultEnabled = getInt("cl.stark.check.fb.app.enable.charginglocker", 1);
                enabled = remoteConfig.getInt(appContext, "raArFwf", defaultEnabled);
                break;
            case 1:
                defaultEnabled = getInt("cl.stark.check.fb.app.enable.locker", 1);
                enabled = remoteConfig.getInt(appContext, "fGAs6l2", defaultEnabled);
                break;
            case 3:
                defaultEnabled = getInt("cl.stark.check.fb.app.enable.clean", 1);
                enabled = remoteConfig.getInt(appContext, "ua34lxf", defaultEnabled);
                break;
            case 2:
                defaultEnabled = getInt("cl.stark.check.fb.app.enable.notification", 1);
                enabled = remoteConfig.getInt(appContext, "gGJrMbJ", defaultEnabled);
                break;
            case 4:
                defaultEnabled = getInt("cl.stark.check.fb.app.enable.charginglocker.page", 1);
                enabled = remoteConfig.getInt(appContext, "SaziZGg", defaultEnabled);
                break;
            default:
                break;
        }
        // Values outside 0..1 become 0, so a resolved 2 or -1 turns the check off; only exactly 1
        // returns true.
        enabled = enabled > 1 || enabled < 0 ? 0 : enabled;
        return enabled == 1;
    }

    /**
     * Settings are in seconds with a default of 0, meaning no interval. A negative value becomes 0
     * and the result is multiplied by 1000, so 30 gives 30000 ms, and a mode outside 0 to 4 also
     * gives 0.
     */
    public final long getIntervalMillis(int mode) {
        long millis = 0;
        switch (mode) {
            case 0:
                long defaultMillis = getLong("charginglocker.ad.interval.sec.charginglocker", 0L);
                millis = remoteConfig.getLong(appContext, "cGECi75", defaultMillis);
                // A negative value is treated as no interval rather than a negative wait; the
                // other modes below apply the same clamp.
                millis = (millis >= 0) ? millis : 0;
                break;
            case 1:
                defaultMillis = getLong("charginglocker.ad.interval.sec.locker", 0L);
                millis = remoteConfig.getLong(appContext, "La5R8Vp", defaultMillis);
                millis = (millis >= 0) ? millis : 0;
                break;
            case 2:
                defaultMillis = getLong("charginglocker.ad.interval.sec.notification", 0L);
                millis = remoteConfig.getLong(appContext, "YaoIR97", defaultMillis);
                millis = (millis >= 0) ? millis : 0;
                break;
            case 3:
                defaultMillis = getLong("charginglocker.ad.interval.sec.clean", 0L);
                millis = remoteConfig.getLong(appContext, "DGRt2jo", defaultMillis);
                millis = (millis >= 0) ? millis : 0;
                break;
            case 4:
                defaultMillis = getLong("charginglocker.page.ad.interval.sec.charginglocker", 0L);
                millis = remoteConfig.getLong(appContext, "IPWoqNz", defaultMillis);
                millis = (millis >= 0) ? millis : 0;
                break;
            default:
                break;
        }
        return millis * 1000;
    }

    /**
     * Seconds with a default of 20. A negative value is replaced by 20 rather than 0, so -5 gives
     * 20000 ms, while 0 is kept and gives 0 ms. A mode outside 0 to 4 returns 0.
     */
    public final long getTimeoutMillis(int mode) {
        long millis = 0;
        switch (mode) {
            case 0:
                long defaultMillis = getLong("charginglocker.ad.timeout.sec.charginglocker", 20L);
                millis = remoteConfig.getLong(appContext, "gaK2fvB", defaultMillis);
                millis = (millis >= 0) ? millis : 20;
                break;
            case 1:
                defaultMillis = getLong("charginglocker.ad.timeout.sec.locker", 20L);
                millis = remoteConfig.getLong(appContext, "gGLqnX2", defaultMillis);
                millis = (millis >= 0) ? millis : 20;
                break;
            case 2:
                defaultMillis = getLong("charginglocker.ad.timeout.sec.notification", 20L);
                millis = remoteConfig.getLong(appContext, "EHAIKJS", defaultMillis);
                millis = (millis >= 0) ? millis : 20;
                break;
            case 3:
                defaultMillis = getLong("charginglocker.ad.timeout.sec.clean", 20L);
                millis = remoteConfig.getLong(appContext, "IHoWkcs", defaultMillis);
                millis = (millis >= 0) ? millis : 20;
                break;
            case 4:
                defaultMillis = getLong("charginglocker.ad.page.timeout.sec.charginglocker", 20L);
                millis = remoteConfig.getLong(appContext, "sPGn4R4", defaultMillis);
                millis = (millis >= 0) ? millis : 20;
                break;
            default:
                break;
        }
        return millis * 1000;
    }

    /**
     * Same shape as getTimeoutMillis with a default of 5 seconds: 8 gives 8000 ms, a negative
     * value falls back to 5 and gives 5000 ms, and an unknown mode gives 0.
     */
    public final long getBestWaitingTime(int mode) {
        long millis = 0;

        switch (mode) {
            case 0:
                long defaultMillis = getLong("charginglocker.ad.bestwaitting.sec.charginglocker", 5L);
                millis = remoteConfig.getLong(appContext, "vGV9hJz", defaultMillis);
                millis = (millis >= 0) ? millis : 5;
                break;
            case 1:
                defaultMillis = getLong("charginglocker.ad.bestwaitting.sec.locker", 5L);
                millis = remoteConfig.getLong(appContext, "zGgHW0p", defaultMillis);
                millis = (millis >= 0) ? millis : 5;
                break;
            case 2:
                defaultMillis = getLong("charginglocker.ad.bestwaitting.sec.notification", 5L);
                millis = remoteConfig.getLong(appContext, "YHcnVRX", defaultMillis);
                millis = (millis >= 0) ? millis : 5;
                break;
            case 3:
                defaultMillis = getLong("charginglocker.ad.bestwaitting.sec.clean", 5L);
                millis = remoteConfig.getLong(appContext, "Os6l4V", defaultMillis);
                millis = (millis >= 0) ? millis : 5;
                break;
            case 4:
                defaultMillis = getLong("charginglocker.page.ad.bestwaitting.sec", 5L);
                millis = remoteConfig.getLong(appContext, "WHPGKrw", defaultMillis);
                millis = (millis >= 0) ? millis : 5;
                break;
            default:
                break;
        }
        return millis * 1000;
    }


    /**
     * Read from the property file only, with no RemoteConfig override. The local holds minutes
     * until the final multiplication, so the default 45 becomes 45 * 60 * 1000 = 2,700,000 ms.
     * Only modes 0, 1 and 3 are defined, and modes 2, 4 and others return 0.
     */
    public final long getFbExpireTime(int mode) {
        long millis = 0;

        switch (mode) {
            case 0:
                millis = getLong("charginglocker.fb.expire.strategy.charginglocker", 45L);
                // Zero is kept and gives 0 ms; only negative values fall back to 45.
                millis = millis < 0 ? 45L : millis;
                break;
            case 1:
                millis = getLong("charginglocker.fb.expire.strategy.locker", 45L);
                millis = millis < 0 ? 45L : millis;
                break;
            case 3:
                millis = getLong("charginglocker.fb.expire.strategy.clean", 45L);
                millis = millis < 0 ? 45L : millis;
                break;
            default:
                break;
        }
        return millis * 60 * 1000;
    }

    /**
     * Same rules as getFbExpireTime with a default of 60 minutes, giving 3,600,000 ms; modes 2, 4
     * and others return 0.
     */
    public final long getAdmobExpireTime(int mode) {
        long millis = 0;

        switch (mode) {
            case 0:
                millis = getLong("charginglocker.admob.expire.strategy.charginglocker", 60L);
                millis = millis < 0 ? 60L : millis;
                break;
            case 1:
                millis = getLong("charginglocker.admob.expire.strategy.locker", 60L);
                millis = millis < 0 ? 60L : millis;
                break;
            case 3:
                millis = getLong("charginglocker.admob.expire.strategy.clean", 60L);
                millis = millis < 0 ? 60L : millis;
                break;
            default:
                break;
        }
        return millis * 60 * 1000;
    }

    /**
     * Whether a request fetches the ad's icon before handing the ad over. Property only, on by
     * default; the same for every mode.
     */
    public final boolean isPrepareIcon(int mode) {
        // Only the value 1 turns it on; 0, 2 or any other number turns it off.
        return getInt("charginglocker.ad.prepare.icon", 1) == 1;
    }

    /**
     * Whether a request fetches the ad's banner image before handing the ad over. Property only, on
     * by default; the same for every mode.
     */
    public final boolean isPrepareBanner(int mode) {
        // As with the icon flag, only exactly 1 turns banner preparation on.
        return getInt("charginglocker.ad.prepare.banner", 1) == 1;
    }

    /**
     * TextUtils.isEmpty treats both a null and an empty property as absent, so either case falls
     * through to defaultValue, which is returned as given.
     */
    private String getStringOr(String key, String defaultValue) {
        String value = getString(key);
        value = TextUtils.isEmpty(value) ? defaultValue : value;
        return value;
    }
}
