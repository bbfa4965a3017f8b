// Stand-in for youth Banner 1.4 ImageLoader: the app's subclass puts one banner picture (path: a URL or whatever the app passed to setImages) into an ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
