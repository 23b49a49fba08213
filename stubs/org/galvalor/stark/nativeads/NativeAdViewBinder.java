// Stand-in for the Stark ad SDK's NativeAdViewBinder: which views of a layout show which part of a native ad.
package org.galvalor.stark.nativeads;

import android.view.View;

public class NativeAdViewBinder {
    public View rootView;
    public View mainView;

    NativeAdViewBinder(Builder builder) {
        this.rootView = builder.rootView;
        this.mainView = builder.rootView;
    }

    public static class Builder {
        final View rootView;
        public int titleId;
        public int textId;
        public int summaryId;
        public int summaryViewId;
        public int iconId;
        public int iconImageId;
        public int iconViewId;
        public int mainImageId;
        public int bannerId;
        public int callToActionId;
        public int mediaViewId;
        public int mediaId;
        public int adChoiceId;
        public int adChoiceViewId;
        public int adChoiceRootViewId;

        public Builder(View rootView) {
            this.rootView = rootView;
        }

        public NativeAdViewBinder build() {
            return new NativeAdViewBinder(this);
        }
    }
}
