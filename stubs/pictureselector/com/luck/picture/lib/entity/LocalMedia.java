// Stand-in for PictureSelector 2.x LocalMedia: one picked picture, as a file on this device.
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    /** The path of the picture's file. */
    public String getPath() {
        return path;
    }
}
