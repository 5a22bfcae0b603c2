package com.syvazo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.syvazo.util.StringUtils;

/**
 * A Button whose text is a key of the language tables: it shows the current language's text.
 */
public class LocalCustomButton extends Button {

    public LocalCustomButton(Context context) {
        super(context);
    }

    public LocalCustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() > 0) {
            setLocalText(getText().toString());
        }
    }

    public void setLocalText(String text) {
        setText(StringUtils.s(text));
    }
}
