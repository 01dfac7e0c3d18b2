// Stand-in for the GLTextureView shipped with MD360 vrlib: a TextureView (XML-inflatable) that MDVRLibrary is
// built on; the stand-in library draws nothing into it.
package com.google.android.apps.muzei.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class GLTextureView extends TextureView {

    public GLTextureView(Context context) {
        super(context);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
