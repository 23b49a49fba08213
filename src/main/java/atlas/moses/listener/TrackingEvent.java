package atlas.moses.listener;

/**
 * One card-impression record: which card of which placement was shown.
 */
public final class TrackingEvent {
    public final String eventId;
    public String adId;
    public String groupId;
    public String orderId;
    public String unitId;
    public String placementId;
    public int sourceType;

    public TrackingEvent(String eventId) {
        this.eventId = eventId;
    }
}
