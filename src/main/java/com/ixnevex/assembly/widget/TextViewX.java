package com.ixnevex.assembly.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView used by the list rows for source and hit count labels.
 */
public class TextViewX extends TextView {
    public TextViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
