// Stand-in for the shared-core library's ActivityRegistry: takes the activity classes registered with it and keeps none.
package shared.core;

import android.app.Activity;

public final class ActivityRegistry {

    public static void register(Class<? extends Activity> activityClass) {
    }
}
