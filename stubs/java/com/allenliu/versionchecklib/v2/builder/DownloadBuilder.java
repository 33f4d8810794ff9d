// Stand-in for CheckVersionLib 2.x (com.allenliu.versionchecklib.v2.builder.DownloadBuilder):
// hands the APK download to the system DownloadManager, which shows the notification when asked.
// This stand-in shows no downloading or failure dialogs of its own.
package com.allenliu.versionchecklib.v2.builder;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

public class DownloadBuilder {

    private final UIData uiData;
    private boolean showNotification = true;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    public DownloadBuilder setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
        return this;
    }

    /** This stand-in never shows a downloading dialog. */
    public DownloadBuilder setShowDownloadingDialog(boolean show) {
        return this;
    }

    /** This stand-in never shows a failure dialog. */
    public DownloadBuilder setShowDownloadFailDialog(boolean show) {
        return this;
    }

    public void executeMission(Context context) {
        // Like the library with its failure dialog off, a missing URL ends quietly.
        if (uiData.getDownloadUrl() == null || uiData.getDownloadUrl().isEmpty()) {
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(uiData.getDownloadUrl()));
        request.setTitle(uiData.getTitle());
        request.setDescription(uiData.getContent());
        if (showNotification) {
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }
}
