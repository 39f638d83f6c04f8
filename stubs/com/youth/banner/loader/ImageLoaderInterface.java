// Stands in for the youth Banner library's ImageLoaderInterface; written from its callers.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

/**
 * Makes a banner page's view and shows one image (whatever the banner was given) in it.
 */
public interface ImageLoaderInterface<T extends View> {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
