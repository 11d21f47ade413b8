/*
 * An AppCompatEditText with no added behaviour.
 */
package com.norritec.clearable_edittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Text field of the old-version calculator screens.
 */
public class ClearableEditText extends AppCompatEditText {
    public ClearableEditText(Context context) {
        super(context);
    }

    /**
     * Used when the field is inflated from a layout, with its XML attributes.
     */
    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
