/*
 * Wraps a session's cache name; bindFlow creates one per session.
 */
package atlas.moses.core;

public final class SessionKey {
    private final String key;

    public SessionKey(String key) {
        this.key = key;
    }
}
