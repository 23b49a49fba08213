// Stand-in for the Alex analytics SDK's switches.
package org.alex.analytics;

public enum AlexSwitch {
    ENABLE_ALEX,
    ENABLE_NEW_INSTALL_STRATEGY
}
