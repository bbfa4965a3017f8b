// Stand-in for Qiniu's UploadManager: stores the file with the stand-in server (POST <tea.server>upload/<key>) instead of Qiniu's hosts.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * put sends the file's bytes on a worker thread to the app's server (RetrofitUtils.baseUrl,
 * the setting tea.server) and calls the handler on the main thread with the
 * server's JSON answer. ResponseInfo.path is the URL path the key is stored under ("/upload/"), so
 * path + key is the stored file's path.
 */
public final class UploadManager {

    public UploadManager() {
    }

    /**
     * The options argument is ignored, so a progress handler or cancellation signal set in
     * UploadOptions is never called here, unlike in the Qiniu SDK. The file also goes in one POST
     * to the app's server rather than to Qiniu's upload hosts.
     */
    public void put(final File file, final String key, final String token,
                    final UpCompletionHandler complete, UploadOptions options) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(file, key, token, complete);
            }
        }, "qiniu-stand-in-upload").start();
    }

    private static void upload(File file, final String key, String token, final UpCompletionHandler complete) {
        String base = com.cyrorel.tea.utils.net.RetrofitUtils.Companion.getBaseUrl();
        ResponseInfo info;
        JSONObject response = null;
        HttpURLConnection connection = null;
        try {
            URL dir = new URL(base + "upload/");
            if (file == null || !file.isFile()) {
                info = new ResponseInfo(-3, dir.getPath(), "file not found: " + file);
            } else {
                URL url = new URL(base + "upload/" + URLEncoder.encode(key, "UTF-8"));
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(30000);
                connection.setFixedLengthStreamingMode(file.length());
                connection.setRequestProperty("Content-Type", "application/octet-stream");
                if (token != null) {
                    connection.setRequestProperty("Authorization", "UpToken " + token);
                }
                OutputStream out = connection.getOutputStream();
                InputStream in = new FileInputStream(file);
                try {
                    copy(in, out);
                } finally {
                    in.close();
                    out.close();
                }
                int code = connection.getResponseCode();
                InputStream body = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                String text = body == null ? "" : readAll(body);
                if (code == 200) {
                    response = new JSONObject(text);
                    info = new ResponseInfo(code, dir.getPath(), null);
                } else {
                    info = new ResponseInfo(code, dir.getPath(), "upload failed: HTTP " + code + " " + text);
                }
            }
        } catch (IOException | JSONException e) {
            info = new ResponseInfo(-1, "/upload/", e.toString());
            response = null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        final ResponseInfo result = info;
        final JSONObject answer = response;
        if (complete != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    complete.complete(key, result, answer);
                }
            });
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            copy(in, bytes);
            return bytes.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
