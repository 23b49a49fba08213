// Stand-in for the update SDK's callback: told when a config file it delivered is ready in the files dir.
package org.guru.openapi;

public abstract class GuruLibCallback {

    protected abstract void onPropFileReady(String filePath);

    public final void propFileReady(String filePath) {
        onPropFileReady(filePath);
    }
}
