/*
 * Copies one chat upload from its URL to a file under MindBook on external storage. It runs on a
 * background thread, then switches the progress layout off on the UI thread. A download succeeds
 * only on HTTP 200. A failed download leaves no file behind and shows a toast instead of opening
 * anything.
 */
package com.cymero.mindbook.common;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cymero.mindbook.activity.UserChat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a chat upload into /MindBook/ on external storage (the place UserChat.openFile and the
 * chat adapter look in), hides the progress bar, then hands the url back to UserChat.openFile.
 * Starts on construction.
 */
public class DownloadTask extends AsyncTask<Void, Void, Boolean> {

    private final Context context;
    private final LinearLayout progressLayout;
    private final String url;
    private final String senderid;

    public DownloadTask(Context context, LinearLayout progressLayout, String url, String senderid) {
        this.context = context;
        this.progressLayout = progressLayout;
        this.url = url;
        this.senderid = senderid;
        // An AsyncTask can run only once, so each download needs a new DownloadTask.
        execute();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // The local name is the URL with the chatimage base removed. For example, chatimage +
        // "x/a.pdf" is saved as ".../MindBook/x/a.pdf". A URL on another base keeps its full text
        // in the path.
        File file = new File(Environment.getExternalStorageDirectory() + "/MindBook/" + url.replace(Appconfig.chatimage, ""));
        try {
            // Creates every missing folder in the path, including subfolders taken from the URL.
            file.getParentFile().mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Returns before any output file is opened, so a non-200 reply writes nothing to disk.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // Removes a partly written file, so a later lookup in MindBook can't find a truncated
            // copy.
            file.delete();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean done) {
        // The progress layout is hidden whether the download worked or not.
        progressLayout.setVisibility(View.GONE);
        // On success the context is cast to UserChat, so this task must be started from that
        // activity.
        if (done) {
            ((UserChat) context).openFile(url, senderid, 0);
        } else {
            Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
        }
    }
}
