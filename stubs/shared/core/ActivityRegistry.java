// Stand-in for the shared-core library's ActivityRegistry: the set of activity classes registered with it.
package shared.core;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public final class ActivityRegistry {

    private static final Set<Class<? extends Activity>> activities = new HashSet<Class<? extends Activity>>();

    public static synchronized void register(Class<? extends Activity> activityClass) {
        activities.add(activityClass);
    }
}
