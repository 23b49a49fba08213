/*
 * Turns CardData entries into ContentInfo entries and appends them to dst, skipping null and
 * disabled cards. The session's delegate styles each entry, and flag bits are then set on its
 * viewCount. Any exception clears dst entirely, including entries that were in it before the call.
 */
package atlas.moses.core;

import android.content.Context;
import android.content.res.Resources;

import atlas.moses.model.CardData;

import java.util.List;

import org.uma.ContextHolder;
import org.uma.model.ContentInfo;

final class CardDataConverter {
    static void convertCards(AtlasSession session, List<CardData> src, List<ContentInfo<?>> dst) {
        try {
            for (CardData data : src) {
                ContentInfo<CardData> info = null;
                if (data == null) {
                    continue;
                }

                // Disabled cards leave info null, so the null check below drops them.
                if (data.enabled) {
                    info = new ContentInfo<>(data.type);
                    info.author = data.author;
                    info.description = data.description;
                    info.content = data;
                    info.summary = data.summary;
                    info.thumbnail = data.thumbnail;
                    info.subtitle = data.subtitle;
                    info.updatedAt = data.updatedAt;
                    info.createdAt = data.createdAt;
                    info.link = data.link;
                    info.rating = data.rating;
                    info.footnote = data.footnote;
                    info.category = data.category;
                    // Rating is normalized on the CardData only after it was copied, so info keeps
                    // the original value. For example, rating 25 stays 25 in info but becomes 1 in
                    // data.
                    if (data.rating > 19 || data.rating <= 0) {
                        data.rating = 1;
                    }

                    Context context = ContextHolder.getApplication();
                    Resources resources = context.getResources();
                    // Styling runs before the flags are set, so any viewCount the delegate sets
                    // keeps its bits.
                    session.delegate.styleCard(resources, info);
                    // Bit 0x100 is set on every converted card, and highlighted cards also get
                    // 0x10000000. For example, viewCount 0 on a highlighted card becomes
                    // 0x10000100.
                    int flags = info.viewCount | 0x100;
                    info.viewCount = data.highlighted ? 0x10000000 | flags : flags;
                }

                if (info != null) {
                    dst.add(info);
                }
            }
        } catch (Exception ignored) {
            dst.clear();
        }
    }
}
