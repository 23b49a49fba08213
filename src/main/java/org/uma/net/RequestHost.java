/*
 * Exposes a Volley request queue and lets callers cancel queued requests by tag.
 */
package org.uma.net;

import com.android.volley.RequestQueue;

public interface RequestHost {

	RequestQueue getQueue();
	void cancel(Object tag);
}
