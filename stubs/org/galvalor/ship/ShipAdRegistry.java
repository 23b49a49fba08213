// Stand-in for the Ship module SDK's ShipAdRegistry: the ad providers the app hands to its modules.
package org.galvalor.ship;

public final class ShipAdRegistry {
    private static final ShipAdRegistry INSTANCE = new ShipAdRegistry();

    public Object screenLockProvider;
    public Object screenBoxProvider;
    public Object screenBoxListener;
    public Object appExitProvider;
    public Object callShowProvider;

    private ShipAdRegistry() {
    }

    public static ShipAdRegistry getInstance() {
        return INSTANCE;
    }
}
