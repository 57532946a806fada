/*
 * Downloads a URL to a local file on a background thread, reporting percent progress and a final
 * result through two callbacks. doInBackground reads the content length first, then copies the
 * stream in 1024-byte chunks, publishing a percent after each chunk. onProgressUpdate pairs that
 * percent with the stored total length for progressCb, and onPostExecute calls cb with success or
 * a failure code. Any exception ends the download with false after logging.
 */
package com.tencent.imsdk.utils;

import android.os.AsyncTask;

import com.tencent.imsdk.common.ICallback;
import com.tencent.imsdk.log.QLog;
import com.tencent.imsdk.room.ProgressInfo;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloader extends AsyncTask<String, Integer, Boolean> {

    private static final String TAG = FileDownloader.class.getSimpleName();

    private int type;
    private String url;
    private String path;
    /**
     * Written in doInBackground before copying starts and read by onProgressUpdate for every
     * report.
     */
    private int totalLength = 0;
    private ICallback<ProgressInfo> progressCb;
    private ICallback cb;

    public FileDownloader(int type, String url, String path, ICallback<ProgressInfo> progressCb, ICallback cb){
        this.type = type;
        this.url = url;
        this.path = path;
        this.progressCb = progressCb;
        this.cb = cb;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        int count;

        InputStream input = null;
        OutputStream output = null;
        try {
            URL url = new URL(this.url);
            URLConnection connection = url.openConnection();
            connection.connect();
            totalLength = connection.getContentLength();
            // The data is read through a second stream opened from the URL, buffered with 8 KB.
            input = new BufferedInputStream(url.openStream(), 8192);
            output = new FileOutputStream(path);

            byte data[] = new byte[1024];
            long totalRead = 0;
            while ((count = input.read(data)) != -1) {
                totalRead += count;
                // Computed as long before narrowing, e.g. 512 of 2048 bytes gives 25.
                publishProgress((int) (totalRead * 100 / totalLength));
                output.write(data, 0, count);
            }

            output.flush();
            output.close();
            input.close();
            return true;
        } catch (Exception e) {
            QLog.e(TAG, e.getMessage());
        } finally {
            // Closes whichever streams were opened, whether the copy finished or threw; close
            // errors are only logged.
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    QLog.e(TAG, e.getMessage());
                }
            }
            if (input != null) {
                try {
                   input.close();
                } catch (IOException e) {
                    QLog.e(TAG, e.getMessage());
                }
            }
        }
        return false;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        ProgressInfo progressInfo = new ProgressInfo(progress[0].intValue(), totalLength);
        progressCb.done(progressInfo);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if(result){
            // Success passes null since no value is produced; failure uses code 1 with a fixed
            // message.
            cb.done(null);
        }else{
            cb.fail(1, "图片下载错误");
        }
    }
}
