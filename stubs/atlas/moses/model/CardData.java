// Stand-in for the feed SDK's card model: one card or ad of a feed page, as the server sends it.
package atlas.moses.model;

import java.util.List;

import atlas.moses.storage.CardInfo;

public class CardData {
    public String id;
    public int type;
    public boolean enabled;
    public String title;
    public CharSequence subtitle;
    public CharSequence summary;
    public String description;
    public CharSequence footnote;
    public String category;
    public String author;
    public String thumbnail;
    public String link;
    public String url;
    public String deepLink;
    public String iconUrl;
    public String imageUrl;
    public String packageName;
    public String sliderConfig;
    public long createdAt;
    public long updatedAt;
    public long publishTime;
    public int rating;
    public boolean highlighted;
    public int scaleMode;
    /** Batch size in the high 16 bits, index in the batch in the low 16. */
    public int packedIndex;
    public String placementId;
    public String defaultPlacementId;
    public String adId;
    public String groupId;
    public String orderId;
    public String unitId;
    public CardInfo cardInfo;
    public List<HotWord> hotWords;

    /**
     * An ad card expires once the show window of its capping state has ended.
     */
    public boolean isExpired() {
        return cardInfo != null && System.currentTimeMillis() > cardInfo.showEndTime;
    }
}
