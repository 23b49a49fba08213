// Stand-in for the user-scene SDK's feature ids.
package com.libscene.userscene.feature;

public final class SceneFeature {

    public static final int FEATURE_INSTALLED_APP_LIST_REPORT = 1;
    public static final int FEATURE_BEHAVIOR_INFO_REPORT = 2;
    public static final int FEATURE_APP_USAGE_INFO_REPORT = 3;
    public static final int FEATURE_BASE_INFO_REPORT = 4;
}
