/*
 * Downloads one URL into a file on a worker thread: onPreExecute shows the progress dialog,
 * doInBackground streams the body to disk and returns whether it succeeded, and onPostExecute
 * closes the dialog and calls the listener, both on the main thread.
 */
package com.wellerix.mirrorphotoeffectscute.Core.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import app.media.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the URL given to execute into ImageUtils.emoDir under the given file name, with a
 * progress dialog meanwhile, then tells the listener on the main thread.
 */
public class DownloadTask extends AsyncTask<String, Void, Boolean> {

    public interface DownloadListener {
        void onDownloadFailed();

        void onDownloadCompleted();
    }

    private final DownloadListener listener;
    private final String fileName;
    private final ProgressDialog progressDialog;

    public DownloadTask(Context context, DownloadListener listener, String fileName) {
        this.listener = listener;
        this.fileName = fileName;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Downloading...");
    }

    @Override
    protected void onPreExecute() {
        progressDialog.show();
    }

    @Override
    protected Boolean doInBackground(String... urls) {
        // The directory is made before the file is opened; only urls[0] is read, and any further
        // URLs are ignored.
        ImageUtils.ensureDir(ImageUtils.emoDir);
        File file = new File(ImageUtils.emoDir, fileName);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            // Any status other than 200 fails before the output stream is opened, so no file is
            // created.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at the end of the stream; copying in 8192-byte blocks keeps
                // memory use fixed whatever the file size.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            return true;
        } catch (Exception e) {
            // A half-written file must not pass for a downloaded one.
            file.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        progressDialog.dismiss();
        // success is never null here, since every path of doInBackground that returns gives true
        // or false.
        if (success) {
            listener.onDownloadCompleted();
        } else {
            listener.onDownloadFailed();
        }
    }
}
