package atlas.moses.storage;

import java.io.Serializable;

/**
 * Impression capping state of one card: how often and in which windows it may be shown.
 */
public final class CardInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public int impressionCount;
    public long impressionStartTime;
    public long impressionWindow;
    public int maxImpressions;
    public long showStartTime;
    public long showEndTime;

    /**
     * Active while now lies between the show start and end times.
     */
    public boolean isActive() {
        long now = System.currentTimeMillis();
        return now >= showStartTime && now <= showEndTime;
    }
}
