/*
 * Material text input that adds only a getBackground override; both constructors pass straight to
 * the parent.
 */
package de.renvivex.quizplattform.ui.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;

/**
 * A {@link com.google.android.material.textfield.TextInputEditText} that always reports a plain white
 * background.
 */
public class TextInput extends TextInputEditText {
    public TextInput(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextInput(Context context) {
        super(context);
    }

    @Override
    public Drawable getBackground() {
        // The colour is resolved from the current context on each call, and a new drawable is
        // returned every time, so two results are never the same object.
        return new ColorDrawable(ContextCompat.getColor(getContext(), android.R.color.white));
    }
}
