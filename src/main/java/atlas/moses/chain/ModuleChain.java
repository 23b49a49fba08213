package atlas.moses.chain;

import atlas.moses.core.AtlasSession;
import atlas.moses.core.SessionHost;

/**
 * The card plug-in chain of a session: one node per entry of the session's cardTypeMap, linked
 * from head in the map's order.
 */
public final class ModuleChain {
    final Object lock = new Object();
    final AtlasSession session;
    final SessionHost host;
    ModuleNode head;

    public ModuleChain(SessionHost host, AtlasSession session) {
        this.host = host;
        this.session = session;
    }

    /**
     * Builds the chain on the calling thread.
     */
    public void init() {
        try {
            new ModuleChain$1(this).call();
        } catch (Exception e) {
            throw new IllegalStateException("Failed to build the card chain", e);
        }
    }
}
