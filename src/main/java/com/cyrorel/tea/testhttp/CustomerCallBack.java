package com.cyrorel.tea.testhttp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads HTTP bodies for the error handling in BaseSubscriber.
 */
public class CustomerCallBack {

    /** Reads the whole stream as UTF-8 text and closes it. */
    public static String inputStreamTOString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
        }
        return new String(out.toByteArray(), "UTF-8");
    }
}
