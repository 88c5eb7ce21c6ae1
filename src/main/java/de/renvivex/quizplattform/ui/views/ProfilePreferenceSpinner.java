/*
 * A vertical form field that shows a current value, a hint and an optional error, and lets the
 * user pick a value from a dialog list. Tapping the value text opens an AlertDialog built from the
 * array given to setValues. The chosen entry is stored through setSelectedValue and then reported
 * to the OnItemSelectedListener if one is set. setValues has to be called before the first tap,
 * because the dialog adapter is built from that array.
 */
package de.renvivex.quizplattform.ui.views;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.renvivex.quizplattform.R;

public class ProfilePreferenceSpinner extends LinearLayout {
    protected final TextView mTextView;
    protected final TextView mHintTextView;
    protected final TextView mErrorTextView;
    /**
     * The last value set, by a dialog pick or by a caller; null until then.
     */
    private String mSelectedItem;
    /**
     * The choices shown in the dialog; the dialog's row index points into this array.
     */
    private String[] mValues;
    private OnItemSelectedListener mOnItemSelectedListener;

    public ProfilePreferenceSpinner(Context context) {
        this(context, null, 0);
    }

    public ProfilePreferenceSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * which is the tapped row's index, so it maps straight into mValues. The listener runs after
     * the text view and stored value are updated, so getSelectedValue already returns the new
     * pick.
     */
    private void selectItemFromDialog(DialogInterface dialog, int which) {
        setSelectedValue(mValues[which]);
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onItemSelected(getSelectedValue());
        }
    }

    /**
     * A new adapter and dialog are built on every tap, so values changed through setValues show
     * the next time it opens.
     */
    private void showValuesDialog(View anchor) {
        ArrayAdapter adapter = new ArrayAdapter(getContext(), R.layout.select_dialog_item, mValues);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setAdapter(adapter, (dialog, which) -> selectItemFromDialog(dialog, which));
        builder.show();
    }

    private void initPopupMenu() {
        mTextView.setOnClickListener(v -> showValuesDialog(v));
    }

    /**
     * Inflates the layout first so the three text views exist before the attributes are applied
     * and the click listener is attached.
     */
    public ProfilePreferenceSpinner(Context context,
                                    AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
        inflate(getContext(), R.layout.view_profile_preference_spinner, this);
        mTextView = findViewById(R.id.text);
        mHintTextView = findViewById(R.id.hint);
        mErrorTextView = findViewById(R.id.error);

        setOrientation(LinearLayout.VERTICAL);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.ProfilePreferenceSpinner, 0, 0);
        try {
            // Missing attributes yield null, which leaves the text views empty.
            mTextView.setText(typedArray.getString(R.styleable.ProfilePreferenceSpinner_text));
            mHintTextView.setText(typedArray.getString(R.styleable.ProfilePreferenceSpinner_hint));
        } finally {
            typedArray.recycle();
        }
        // Must run after mTextView is assigned, because it sets the click listener on that view.
        initPopupMenu();
    }

    public String getSelectedValue() {
        return mSelectedItem;
    }

    public String[] getValues() {
        return mValues;
    }

    /**
     * Set an error text or hide the error view if the given text is null or empty.
     *
     * @param text a String
     */
    public void setError(final String text) {
        if (!TextUtils.isEmpty(text)) {
            mErrorTextView.setText(text);
            mErrorTextView.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the error's space from the layout; the old text stays set but hidden.
            mErrorTextView.setVisibility(View.GONE);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Updates the shown text and the stored value but does not call the listener; only a dialog
     * pick does.
     */
    public void setSelectedValue(String selectedValue) {
        mTextView.setText(selectedValue);
        mSelectedItem = selectedValue;
    }

    public void setValues(String[] values) {
        // Keeps the caller's array reference, so later changes to that array change the dialog
        // choices.
        mValues = values;
    }

    public static interface OnItemSelectedListener {
        void onItemSelected(String value);
    }
}
