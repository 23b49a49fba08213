package atlas.moses.ad;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import atlas.moses.util.AdViewUtils;

import org.galvalor.stark.nativeads.NativeAd;
import org.uma.model.ContentInfo;
import org.uma.util.ListUtils;

/**
 * 广告列表的转换与过期清理
 */
public final class AdListUtils {

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd HH.mm.ss", Locale.US);

    /**
     * The list must be non-null, because its size is read directly. Null ads are skipped, so three
     * input ads with one null yield two items.
     */
    public static List<ContentInfo<?>> convertNativeAds(List<NativeAd> ads) {
        List<ContentInfo<?>> items = new ArrayList<>(8);
        for (int i = 0, size = ads.size(); i < size; i++) {
            NativeAd ad = ads.get(i);
            if (ad != null) {
                ContentInfo<NativeAd> item = AdViewUtils.createAdItem(ad);
                // Each converted ad gets rating 11 on top of what createAdItem fills in.
                item.rating = 11;
                items.add(item);
            }
        }
        return items;
    }

    /**
     * 从列表中删除过期的条目
     *
     * @return 被删除的广告条目数
     */
    public static int removeExpiredAds(List<ContentInfo<?>> ads) {
        // Returns 0 for a null or empty list and leaves the list untouched.
        int count = 0;
        if (!ListUtils.isEmpty(ads)) {
            Iterator<ContentInfo<?>> iterator = ads.iterator();
            // Taking the time once means every item in a single pass is judged against the same
            // instant.
            long now = System.currentTimeMillis();
            while (iterator.hasNext()) {
                ContentInfo<?> chance = iterator.next();
                if (chance != null) {
                    boolean expired = AdViewUtils.isExpired(chance, now);
                    if (expired) {
                        // Any expired non-null item is removed through the iterator, whatever its
                        // kind. Null entries stay in the list.
                        iterator.remove();
                        // Only kind 44 removals are counted. Removing two expired kind 44 items
                        // and one expired kind 23 item returns 2.
                        if (chance.kind == 44) {
                            count++;
                        }
                    }
                }
            }
        }
        return count;
    }

}
