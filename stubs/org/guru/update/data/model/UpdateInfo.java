// Stand-in for the update SDK's update description, as the update server answered it.
package org.guru.update.data.model;

public final class UpdateInfo {
    public int versionCode;
    public String versionName;
    public String title;
    public String content;
    public String downloadUrl;
    public String imagePath;
    public int promptType;
    public int messageResId;
    public boolean force;
    public boolean downloaded;

    public boolean isDownloaded() {
        return downloaded;
    }

    public boolean isForceUpdate() {
        return force;
    }
}
