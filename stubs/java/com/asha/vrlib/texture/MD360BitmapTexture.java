// Stand-in for MD360 vrlib's MD360BitmapTexture: only its Callback, through which a bitmap provider hands over
// the picture to show.
package com.asha.vrlib.texture;

import android.graphics.Bitmap;

public class MD360BitmapTexture {

    public interface Callback {
        void texture(Bitmap bitmap);
    }
}
