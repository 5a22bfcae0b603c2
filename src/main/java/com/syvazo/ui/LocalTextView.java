package com.syvazo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.syvazo.util.StringUtils;

/**
 * A TextView whose text is a key of the language tables: it shows the current language's text.
 */
public class LocalTextView extends TextView {

    public LocalTextView(Context context) {
        super(context);
    }

    public LocalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() > 0) {
            setLocalText(getText().toString());
        }
    }

    public void setLocalText(String text) {
        setText(StringUtils.s(text));
    }
}
