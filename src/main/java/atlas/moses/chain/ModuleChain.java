package atlas.moses.chain;

import atlas.moses.core.AtlasSession;
import atlas.moses.core.SessionHost;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;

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
            new ChainBuilder(this).call();
        } catch (Exception e) {
            throw new IllegalStateException("Failed to build the card chain", e);
        }
    }

    static final class ChainBuilder implements Callable {
        final ModuleChain chain;

        public ChainBuilder(ModuleChain chain) {
            this.chain = chain;
        }

        @Override
        public final Object call() throws Exception {
            return buildChain();
        }

        /**
         * Builds a singly linked list under chain.lock, one node per cardTypeMap entry, in the map's
         * iteration order.
         */
        private Void buildChain() throws Exception {
            ModuleChain chain = this.chain;
            synchronized (chain.lock) {
                Class moduleClass;
                ModuleNode last = null;
                Iterator iterator = chain.session.cardTypeMap.entrySet().iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    Map.Entry entry = (Map.Entry) iterator.next();
                    moduleClass = (Class) entry.getKey();
                    Class cardProvierClass = (Class) entry.getValue();
                    try {
                        // Each key class needs a constructor taking SessionHost. An entry that fails
                        // to instantiate is skipped, and the chain links on past it.
                        ModuleNode node = (ModuleNode) moduleClass.getDeclaredConstructor(new Class[]{SessionHost.class}).newInstance(new Object[]{chain.host});
                        node.targetClass = cardProvierClass;
                        if (last == null) {
                            chain.head = node;
                            last = node;
                        } else {
                            last.next = node;
                            last = node;
                        }
                    } catch (Exception e) {
                    }
                }
            }
            // When no entry yields a node, chain.head keeps its previous value.
            return null;
        }
    }
}
