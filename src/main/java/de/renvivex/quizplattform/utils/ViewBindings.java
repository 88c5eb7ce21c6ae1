package de.renvivex.quizplattform.utils;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;
import androidx.databinding.InverseBindingAdapter;
import androidx.databinding.InverseBindingListener;

import com.bumptech.glide.Glide;

import de.renvivex.quizplattform.ui.views.ProfilePreferenceSpinner;

/**
 * Binding adapters and converters of the app's layouts.
 */
public class ViewBindings {

    /**
     * true shows the view, false removes it from the layout (GONE, not INVISIBLE).
     */
    public static int convertBooleanToVisibility(boolean visible) {
        return visible ? View.VISIBLE : View.GONE;
    }

    /**
     * Loads the image at url (a web address or a local file path) into the view. A null url
     * clears the view.
     */
    @BindingAdapter("imageUrl")
    public static void setImageUrl(ImageView view, String url) {
        if (url == null) {
            Glide.with(view).clear(view);
            view.setImageDrawable(null);
            return;
        }
        Glide.with(view).load(url).into(view);
    }

    /**
     * Draws the image in shades of grey while grayscale is true, in its own colours otherwise.
     */
    @BindingAdapter("grayscale")
    public static void setGrayscale(ImageView view, boolean grayscale) {
        if (grayscale) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            view.setColorFilter(new ColorMatrixColorFilter(matrix));
        } else {
            view.clearColorFilter();
        }
    }

    /**
     * Shows selectedValue and reports every choice the user makes in the spinner's dialog to the
     * two-way binding through listener.
     */
    @BindingAdapter(value = {"selectedValue", "selectedValueAttrChanged"}, requireAll = false)
    public static void bindProfilePreferenceSpinnerData(ProfilePreferenceSpinner view, String selectedValue,
                                                        final InverseBindingListener listener) {
        // Setting the same value again would only repeat the text; the check also stops a loop
        // between the binding and the listener.
        if (selectedValue == null ? view.getSelectedValue() != null : !selectedValue.equals(view.getSelectedValue())) {
            view.setSelectedValue(selectedValue);
        }
        if (listener == null) {
            view.setOnItemSelectedListener(null);
        } else {
            view.setOnItemSelectedListener(value -> listener.onChange());
        }
    }

    @InverseBindingAdapter(attribute = "selectedValue")
    public static String captureSelectedValue(ProfilePreferenceSpinner view) {
        return view.getSelectedValue();
    }
}
