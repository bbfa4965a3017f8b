// Stand-in for PictureSelector 2.x PictureConfig: the selection mode and request code constants the app uses.
package com.luck.picture.lib.config;

public final class PictureConfig {

    /** Pick one picture. */
    public static final int SINGLE = 1;
    /** The request code the app passes to forResult and looks for in onActivityResult. */
    public static final int CHOOSE_REQUEST = 188;

    private PictureConfig() {
    }
}
