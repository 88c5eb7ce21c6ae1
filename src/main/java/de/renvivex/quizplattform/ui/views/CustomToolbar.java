/*
 * Toolbar that shows its title and logo through an inflated layout instead of the Toolbar's own
 * title. A non-empty title shows the text and hides the logo, while an empty or null one shows
 * only the logo. getTitle reads back the inflated title text, which lets
 * setHideTitleAndLogo(false) restore whichever of the two the current title calls for.
 */
package de.renvivex.quizplattform.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.databinding.ViewToolbarBinding;

public class CustomToolbar extends Toolbar {

    private ViewToolbarBinding mBinding;

    public CustomToolbar(Context context) {
        this(context, null, 0);
    }

    public CustomToolbar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CustomToolbar(Context context, AttributeSet attributeSet, int defStyle) {
        // The defStyle argument is not used; R.style.ActionBar is passed in its place.
        super(context, attributeSet, R.style.ActionBar);
        init();
    }

    private void init() {
        mBinding = ViewToolbarBinding.inflate(LayoutInflater.from(getContext()), this, true);
        // Starts with the logo shown and the title hidden, since an empty title selects the logo.
        setTitle(null);
    }

    @Override
    protected Toolbar.LayoutParams generateDefaultLayoutParams() {
        // Children added without layout params wrap their width and span the toolbar's full
        // height.
        return new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public CharSequence getTitle() {
        return mBinding.title.getText();
    }

    public void hideTitleAndLogo(boolean hide) {
        // Only hides; false leaves the visibility unchanged, unlike setHideTitleAndLogo.
        if (hide) {
            mBinding.title.setVisibility(View.GONE);
            mBinding.logo.setVisibility(View.GONE);
        }
    }

    public void isTransparent(boolean transparent) {
        // Only true has an effect; false leaves the current background as it is.
        int bgColor = android.R.color.transparent;
        if (transparent) {
            mBinding.getRoot().setBackgroundColor(ContextCompat.getColor(getContext(), bgColor));
        }
    }

    public void setHideTitleAndLogo(boolean hide) {
        if (hide) {
            mBinding.title.setVisibility(View.GONE);
            mBinding.logo.setVisibility(View.GONE);
        } else {
            setTitle(getTitle());
        }
    }

    @Override
    public void setTitle(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            mBinding.title.setVisibility(View.GONE);
            mBinding.logo.setVisibility(View.VISIBLE);
        } else {
            mBinding.title.setVisibility(View.VISIBLE);
            mBinding.title.setText(text);
            mBinding.logo.setVisibility(View.GONE);
        }
    }

    public void setTitleClickListener(OnClickListener listener) {
        mBinding.title.setOnClickListener(listener);
    }
}
