// Stand-in for the Alex analytics SDK: takes its switches; uploads nothing.
package org.alex.analytics;

public final class Alex {

    public static void setEnabled(AlexSwitch key, boolean on) {
    }
}
