// Stand-in for the Stark ad SDK's AdRequest: how one native request waits for and picks among its sources.
package org.galvalor.stark.nativeads;

public class AdRequest {
    public final long bestWaitingMillis;
    public final boolean sequentSource;
    public final String expiredSources;
    public final boolean prepareIcon;
    public final boolean prepareBanner;

    AdRequest(long bestWaitingMillis, boolean sequentSource, String expiredSources,
            boolean prepareIcon, boolean prepareBanner) {
        this.bestWaitingMillis = bestWaitingMillis;
        this.sequentSource = sequentSource;
        this.expiredSources = expiredSources;
        this.prepareIcon = prepareIcon;
        this.prepareBanner = prepareBanner;
    }

    public static class AdRequestBuilder {
        public boolean highestEcpmOffersCombineEnabled;
        public boolean shouldGetHighEcpmAd;
        public boolean sequentSource;
        public boolean bestOnly;
        public boolean checkFbApp;
        public long bestWaitingIntervalMillis;
        public long bestWaitingTimeout;
        String expiredSources = "";

        public AdRequestBuilder expiredByWhich(String expiredSources) {
            this.expiredSources = expiredSources;
            return this;
        }

        public AdRequestBuilder setTag(String expiredSources) {
            return expiredByWhich(expiredSources);
        }

        public AdRequest build() {
            long wait = bestWaitingIntervalMillis > 0 ? bestWaitingIntervalMillis : bestWaitingTimeout;
            return new AdRequest(wait, sequentSource, expiredSources, false, false);
        }
    }

    public static class Builder {
        public boolean prepareIcon;
        public boolean prepareBanner;
        public long waitTime;

        public AdRequest build() {
            return new AdRequest(waitTime, false, "", prepareIcon, prepareBanner);
        }
    }
}
