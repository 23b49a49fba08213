/*
 * Starts CoreService with an explicit intent built from the stored class reference; the caller
 * only supplies a Context to start it from.
 */
package com.miterix.clean.app;

import android.content.Context;
import android.content.Intent;

import com.miterix.clean.service.CoreService;

public final class ServiceLauncher {
	public final static Class<?> serviceClass = CoreService.class;

	public static void startCoreService(Context context) {
		Intent intent = new Intent(context, serviceClass);
		context.startService(intent);
	}
}
