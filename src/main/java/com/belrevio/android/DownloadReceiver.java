/*
 * Handles the system DownloadManager broadcast sent when a download finishes. It looks up the
 * finished download by its id and removes its source URI from the list returned by a new
 * MainActivity's getList. On success it also shows a toast and asks the media scanner to index the
 * saved file. Notification-click broadcasts and all other actions lead to no work.
 */
package com.belrevio.android;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.belrevio.android.main.MainActivity;

import java.io.File;
import java.util.ArrayList;

public class DownloadReceiver extends BroadcastReceiver {
    private static final String tag = "DownloadReceiver";
    /**
     * Fetched afresh from the context on each completion broadcast.
     */
    DownloadManager downloadManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            try {
                Bundle extras = intent.getExtras();
                this.downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Query q = new DownloadManager.Query();
                // The query is filtered to the single download id carried in the broadcast extras.
                q.setFilterById(extras.getLong(DownloadManager.EXTRA_DOWNLOAD_ID));
                Cursor c = this.downloadManager.query(q);
                ArrayList<String> array = new MainActivity().getList();
                // An empty cursor means no row matched the id, so nothing is removed or shown.
                if (c.moveToFirst()) {
                    // Any other status also drops the URI from the list, but shows no toast and
                    // triggers no scan.
                    if (c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                        try {
                            array.remove(c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI)));
                            Toast.makeText(context, "Download Completed", Toast.LENGTH_LONG).show();
                            c.getString(c.getColumnIndex(DownloadManager.COLUMN_TITLE));
                            String path = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                            if (path != null) {
                                path = new File(Uri.parse(path).getPath()).getAbsolutePath();
                            }
                            if (c != null) {
                                // Passing a null MIME type lets the scanner infer the type from
                                // the file extension; the completion callback does nothing.
                                MediaScannerConnection.scanFile(context, new String[]{path.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // A failure here is logged and the outer handler is not reached, so
                            // the cursor is still closed below.
                            Log.e(tag, e.getMessage() + "");
                        }
                    } else {
                        array.remove(c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI)));
                    }
                }
                c.close();
            } catch (Exception e2) {
            }
        } else if (!DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {
        }
    }

    private void show_ads(Context context) {
    }
}
