/*
 * Builds a horizontal menu row by inflating an icon-and-text layout into itself and filling both
 * from the MenuEntry XML attributes. It also applies the theme's selectable item background for
 * touch feedback and sets a 48 dp minimum height. Callers reach the inner views through the two
 * getters.
 */
package de.renvivex.quizplattform.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.databinding.ViewMenuEntryBinding;

public class MenuEntry extends LinearLayout {

    private final ViewMenuEntryBinding mBinding;

    public MenuEntry(Context context) {
        // Both shorter constructors delegate down to the three-argument one, so all setup lives
        // there.
        this(context, null);
    }

    public MenuEntry(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuEntry(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Passing true attaches the inflated children directly to this LinearLayout.
        mBinding = ViewMenuEntryBinding.inflate(LayoutInflater.from(getContext()), this, true);

        setOrientation(HORIZONTAL);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.MenuEntry, 0, 0);

        // A missing icon yields resource 0, showing no image.
        try {
            mBinding.icon.setImageResource(typedArray.getResourceId(R.styleable.MenuEntry_icon, 0));
            mBinding.text.setText(typedArray.getString(R.styleable.MenuEntry_text));
        } finally {
            // recycle runs in finally, so the TypedArray is returned even if reading an attribute
            // throws.
            typedArray.recycle();
        }

        // Index 0 is the single requested attribute. If it does not resolve, the default 0 makes
        // setBackgroundResource clear the background.
        typedArray = context.obtainStyledAttributes(new int[]{R.attr.selectableItemBackground});
        try {
            setBackgroundResource(typedArray.getResourceId(0, 0));
        } finally {
            typedArray.recycle();
        }

        // Converts 48 dp to pixels for this display; at density 2.0, for example, that is 96 px.
        int height = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        setMinimumHeight(height);
    }

    public ImageView getIconView() {
        return mBinding.icon;
    }

    public TextView getTextView() {
        return mBinding.text;
    }
}
