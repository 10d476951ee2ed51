// Stand-in for the UI kit's icon-font glyph view (not served): a plain TextView.
package com.zomato.ui.android.IconFonts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class IconFont extends TextView {

    public IconFont(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
