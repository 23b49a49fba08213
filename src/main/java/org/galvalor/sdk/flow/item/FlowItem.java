package org.galvalor.sdk.flow.item;

/**
 * One row of the result screen's list.
 */
public abstract class FlowItem {
    public abstract int getViewType();
}
