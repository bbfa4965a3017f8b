// Stand-in for Qiniu's ResponseInfo: the outcome of an upload to the stand-in server.
package com.qiniu.android.http;

public final class ResponseInfo {

    /** HTTP status, or a negative code when the request never got an answer. */
    public final int statusCode;
    /** The URL path the uploaded key sits under, e.g. "/upload/". */
    public final String path;
    /** What went wrong, or null when the upload is ok. */
    public final String error;

    public ResponseInfo(int statusCode, String path, String error) {
        this.statusCode = statusCode;
        this.path = path;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }
}
