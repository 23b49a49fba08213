package com.bellara.easybundle;

/**
 * A periodic module task run by BundleScheduler.
 */
public interface ScheduledTask {

    long getIntervalSeconds();

    /** The preference key under which this task keeps the named value. */
    String prefKey(String name);

    boolean isEnabled();

    /** True when the run succeeded. */
    boolean run();
}
