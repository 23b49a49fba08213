// Stand-in for the Alex analytics SDK: keeps its switches; uploads nothing.
package org.alex.analytics;

import java.util.EnumSet;

public final class Alex {

    private static final EnumSet<AlexSwitch> enabled = EnumSet.noneOf(AlexSwitch.class);

    public static synchronized void setEnabled(AlexSwitch key, boolean on) {
        if (on) {
            enabled.add(key);
        } else {
            enabled.remove(key);
        }
    }
}
