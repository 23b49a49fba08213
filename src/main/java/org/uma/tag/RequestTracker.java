/*
 * Keeps a static map, shared across the process, from string keys to sets of tag objects.
 */
package org.uma.tag;

import java.util.HashMap;
import java.util.Set;

public final class RequestTracker {
	
	private static final HashMap<String, Set<Object>> tagRequests = new HashMap<>();
	
	public static void clearAll() {
	}
}
