/*
 * Provides shared helpers for ad items and UI. createAdItem builds kind 44 items stamped with
 * their creation time and a one-hour window, and isExpired later evaluates that window. The
 * remaining helpers are independent: handler and thread shutdown, relative-time labels and app
 * launching.
 */
package atlas.moses.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;

import atlas.moses.R;
import atlas.moses.model.CardData;

import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.NativeAd2;
import org.galvalor.stark.nativeads.NativeImage;
import org.uma.model.ContentInfo;

public final class AdViewUtils {

    public static final Rect rect = new Rect();

    /**
     * 根据广告组件，创建一个ContentInfo
     */
    public static ContentInfo<NativeAd> createAdItem(NativeAd ad) {
        // 广告条目1小时后过期
        ContentInfo<NativeAd> item = new ContentInfo<>(44);
        item.content = ad;
        // String.valueOf turns a null title into the text "null" rather than leaving it null.
        item.title = String.valueOf(ad.getTitle());
        NativeAd2 nativeAd = ad.getAdData();
        item.subtitle = nativeAd.subtitle;
        item.footnote = nativeAd.footnote;
        item.summary = nativeAd.summary;
        // updatedAt marks the start of the validity window that isExpired checks.
        item.updatedAt = System.currentTimeMillis();
        // createdAt carries the window length, not a timestamp, and isExpired reads it as the
        // duration.
        item.createdAt = 60 * 60 * 1000;
        item.link = "AD";
        NativeImage icon = nativeAd.icon;
        if (icon != null) {
            item.thumbnail = icon.url;
        }
        NativeImage author = nativeAd.authorImage;
        if (author != null) {
            item.author = author.url;
        }
        return item;
    }
    
    /**
     * Kind 23 delegates to CardData's own expiry, and is false when the content is not a CardData.
     */
    public static boolean isExpired(ContentInfo<?> chance, long now) {
        int type = chance.kind;
        Object content = chance.content;
        long updatedAt = chance.updatedAt, updatedDuration = chance.createdAt;
        switch (type) {
            case 23:
                return content instanceof CardData && ((CardData) content).isExpired();
            case 44:
            default:
                // Timestamp checks apply to kind 44 always, and to other kinds only when both
                // values are positive. Items lacking them never expire.
                if (updatedAt > 0 && updatedDuration > 0 || type == 44) {
                    // A time before the start also counts as expired. With updatedAt 1000 and
                    // duration 3600000, now 3601001 is expired and now 500 is expired too.
                    return now < updatedAt || now > updatedAt + updatedDuration;
                }
                return false;
        }
    }
    
    public static void clearHandler(Handler handler) {
        if (handler != null) {
            // A null token removes every pending callback and message posted to this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }
    
    public static void quitThread(HandlerThread handlerThread) {
        if (handlerThread != null) {
            handlerThread.quit();
        }
    }
    
    @SuppressLint("StringFormatInvalid")
    public static String formatTimeAgo(Context context, long createdAt) {
        String timeText;
        // A createdAt in the future gives a negative delta, which falls into the "just" branch.
        long deltaWithNow = System.currentTimeMillis() - createdAt;
        if (deltaWithNow < 60 * 1000) {
            timeText = context.getResources().getString(R.string.just);
        } else if (deltaWithNow < 60 * 60 * 1000) {
            // Integer division floors the value, so 150000 ms gives 2 minutes and the plural
            // string. Exactly one unit uses the single form.
            long delta = deltaWithNow / (60 * 1000);
            if (delta > 1) {
                timeText = context.getResources().getString(R.string.interval_minute_muti, delta);
            } else {
                timeText = context.getResources().getString(R.string.interval_minute_single, delta);
            }
        } else if (deltaWithNow < 24 * 60 * 60 * 1000) {
            long delta = deltaWithNow / (60 * 60 * 1000);
            if (delta > 1) {
                timeText = context.getResources().getString(R.string.interval_hour_muti, delta);
            } else {
                timeText = context.getResources().getString(R.string.interval_hour_single, delta);
            }
        } else if (deltaWithNow < 7 * 24 * 60 * 60 * 1000) {
            long delta = deltaWithNow / (24 * 60 * 60 * 1000);
            if (delta > 1) {
                timeText = context.getResources().getString(R.string.interval_day_muti, delta);
            } else {
                timeText = context.getResources().getString(R.string.interval_day_single, delta);
            }
        } else {
            timeText = context.getResources().getString(R.string.one_week);
        }
        return timeText;
    }
    
    public static boolean launchApp(Context context, String pkgName) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
        if (launchIntent == null) {
            // When the package has no launcher intent, it falls back to a MAIN/HOME intent
            // restricted to that package.
            launchIntent = new Intent();
            launchIntent.setPackage(pkgName);
            launchIntent.addCategory(Intent.CATEGORY_HOME);
            launchIntent.setAction(Intent.ACTION_MAIN);
        }
        // NEW_TASK is needed because context may be a non-Activity context, which cannot start
        // activities without it.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        boolean success;
        try {
            context.startActivity(launchIntent);
            success = true;
        } catch (Exception e) {
            success = false;
        }
        return success;
    }

}
