/*
 * Holds one batch of ad items with its paging and loading flags. The constructor fixes type at 2,
 * and size() reports how many items are currently in the list.
 */
package atlas.moses.ad;

import java.util.LinkedList;
import java.util.List;

import org.uma.model.ContentInfo;

/**
 * 一组广告及其加载状态
 */
public final class AdCollection {
    
    public final int type;
    
    /**
     * Starts as an empty mutable list, so callers can append to it or clear it without a null
     * check.
     */
    public List<ContentInfo<?>> ads = new LinkedList<>();
    
    public boolean canFetchMore = true;
    
    public boolean loading;
    
    public long lastUpdate;
    
    public AdCollection() {
        type = 2;
    }
    
    public int size() {
        return ads.size();
    }
    
    @Override
    public String toString() {
        return "AdCollection{, type=" + type + "adList=" + ads + ", isLoading=" + loading + ", canFetchMore=" + canFetchMore + '}';
    }
}
