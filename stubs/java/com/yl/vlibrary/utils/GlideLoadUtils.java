// Stand-in for the maker's GlideLoadUtils: loads a file (picture or video frame) into an ImageView with Glide.
package com.yl.vlibrary.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideLoadUtils {

    public static void loadResource(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
