/*
 * Holds process-wide static fields: a nullable path, an int counter and a fixed byte array.
 */
package com.miterix.clean.app;

public final class AppConfig {
	public static String pendingPath = null;

	public static int counter = 0;

	public final static byte[] jarNameBytes = new byte[]{
			0x72, 0x65, 0x63, 0x6f, 0x76, 0x65, 0x72, 0x79,
			0x2e, 0x6a, 0x61, 0x72
	};
}
