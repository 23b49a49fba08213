/*
 * Marks the charging card row, which FlowAdapter inflates for view type 0.
 */
package org.galvalor.sdk.flow.item;

/**
 * The charging card.
 */
public class FlowItemDefault extends FlowItem {
    public static final int TYPE = 0;

    @Override
    public int getViewType() {
        return TYPE;
    }
}
