/*
 * Maps an ad platform, and for mediated ads the network behind it, to short text codes.
 * getSourceCode feeds isAllowed, which looks for the code in a comma-separated block list that is
 * read from ConfigStore and then decrypted. getReportCode returns a separate set of codes for
 * reporting. parseConfig turns a comma-separated key:number list into a map.
 */
package org.galvalor.sdk.ad;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.galvalor.sdk.config.ConfigStore;
import org.galvalor.stark.nativeads.AdPlatform;
import org.galvalor.stark.nativeads.NativeAd;

public final class AdSourceUtils {
    /**
     * For MOPUB_NATIVE the mediated network decides: ADMOB gives ad, FACEBOOK gives fb, and any
     * other network or a null ad gives mp. UNKNOWN gives an empty string, and unlisted platforms
     * give ukn.
     */
    public static String getSourceCode(AdPlatform pf, NativeAd ad) {
        String source = "ukn";
        switch (pf) {
            case MOPUB_NATIVE:
                if (ad != null) {
                    AdPlatform realPlatform = ad.getMediatedPlatform();
                    if (realPlatform == AdPlatform.ADMOB_NATIVE) {
                        source = "ad";
                        break;
                    } else if (realPlatform == AdPlatform.FACEBOOK_NATIVE) {
                        source = "fb";
                        break;
                    } else {
                        return "mp";
                    }
                }
                return "mp";
            case ADMOB_NATIVE:
                return "ad";
            case FACEBOOK_NATIVE:
                return "fb";
            case APP_LOVIN_NATIVE:
                return "al";
            case MY_TARGET_NATIVE:
                return "my";
            case UNION_RECOMMEND_NATIVE:
            case UNION_OFFER:
            case FAMILY_APP_RECOMMEND:
            case FAMILY_APP_UNION:
                return "un";
            case ATHENE_OFFER:
                return "ath";
            case BAT_NATIVE:
                return "bat";
            case UNKNOWN:
                return "";
            default:
                return source;
        }
        return source;
    }

    public static boolean isAllowed(Context context, AdPlatform pf, NativeAd ad) {
        // A null context, a null platform or UNKNOWN is never allowed.
        if (context == null || pf == null || pf == AdPlatform.UNKNOWN) {
            return false;
        }
        String source = getSourceCode(pf, ad);
        // The trailing comma makes each list entry match as a whole code: source fb becomes "fb,",
        // and a decrypted list "ad,fb," contains it, so the result is false.
        String code = source + ",";
        ConfigStore instance = ConfigStore.getInstance(context);
        String sources = instance.getString("cg.asoe.blk.list", "ad,");
        String sources2 = instance.cipher.decrypt(instance.context, "6HePUSy", sources);
        // A null decryption result counts as an empty list, which blocks nothing.
        if (sources2 == null) {
            sources2 = "";
        }
        boolean flag = !sources2.contains(code);
        return flag;
    }

    public static String getReportCode(AdPlatform pf, NativeAd ad) {
        // These codes differ from getSourceCode: ADMOB reports ab, FACEBOOK an and MY_TARGET ta,
        // while FAMILY_APP_RECOMMEND and BAT_NATIVE fall through to null.
        if (pf == AdPlatform.UNKNOWN) {
            return null;
        }
        switch (pf) {
            case MOPUB_NATIVE:
                return ad.getMediatedPlatform() == AdPlatform.FACEBOOK_NATIVE ? "an" : ad.getMediatedPlatform() == AdPlatform.ADMOB_NATIVE ? "ab" : "mp";
            case ADMOB_NATIVE:
                return "ab";
            case FACEBOOK_NATIVE:
                return "an";
            case APP_LOVIN_NATIVE:
                return "al";
            case MY_TARGET_NATIVE:
                return "ta";
            case UNION_RECOMMEND_NATIVE:
            case UNION_OFFER:
            case FAMILY_APP_UNION:
                return "un";
            case ATHENE_OFFER:
                return "ath";
            default:
                return null;
        }
    }

    /**
     * Example: "a:1,b:x,c,d:2:3" gives {a=1, b=-1}. The entries c and d are skipped because they
     * do not split into exactly two parts. A later duplicate key overwrites an earlier one, and
     * null or empty input returns null.
     */
    public static Map parseConfig(String rawConfig) {
        Map map = null;
        try {
            if (TextUtils.isEmpty(rawConfig)) {
                return null;
            }
            map = new HashMap();
            for (String s : rawConfig.split(",")) {
                String[] s2 = s.split(":");
                if (s2.length == 2) {
                    int i;
                    try {
                        i = Integer.parseInt(s2[1]);
                    } catch (Exception e) {
                        i = -1;
                    }
                    map.put(s2[0], i);
                }
            }
            return map;
        } catch (Exception e2) {
            return map;
        }
    }
}
