// Stand-in for the bridge library's BundleCallback: the callback object the app hands to EasyBundle on create.
package com.bridge;

public class BundleCallback {
}
