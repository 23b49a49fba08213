// Stand-in for the update SDK's listener: told when a newer version is found and when its state changes.
package org.guru.core;

import org.guru.update.data.model.UpdateInfo;

public interface UpdateListener {

    void onUpdateStateChanged(UpdateInfo info);

    void onShowUpdate(UpdateInfo info);
}
