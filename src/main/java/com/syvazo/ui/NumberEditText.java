/*
 * Behaves exactly as a plain EditText; both constructors pass straight through and nothing else is
 * overridden.
 */
package com.syvazo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The text field of the account forms.
 */
public class NumberEditText extends EditText {

    public NumberEditText(Context context) {
        super(context);
    }

    public NumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
