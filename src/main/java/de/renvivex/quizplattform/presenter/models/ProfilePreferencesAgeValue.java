/*
 * Translates between stored age bracket codes and their localized labels for a BindValueList,
 * using two parallel lists in which position i of one matches position i of the other. The
 * constructor fills both lists and then registers the two lookup methods as transformers, so
 * conversion works as soon as the object exists.
 */
package de.renvivex.quizplattform.presenter.models;

import android.content.Context;

import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.ui.views.vo.BindValueList;

import java.util.Arrays;
import java.util.List;

public class ProfilePreferencesAgeValue extends BindValueList<String, String> {

    private final List<String> mRawValues;
    private final List<String> mDisplayValues;

    public ProfilePreferencesAgeValue(Context context) {
        super();
        // The order must match mDisplayValues entry for entry; index 0, "-", is the fallback for
        // unknown input.
        mRawValues = Arrays.asList("-", "00", "20", "30", "40", "50", "60", "70", "80", "90", "100");
        mDisplayValues = Arrays.asList(
            context.getString(R.string.profile_age_undefined),
            context.getString(R.string.profile_age_under_19),
            context.getString(R.string.profile_age_20_29),
            context.getString(R.string.profile_age_30_39),
            context.getString(R.string.profile_age_40_49),
            context.getString(R.string.profile_age_50_59),
            context.getString(R.string.profile_age_60_69),
            context.getString(R.string.profile_age_70_79),
            context.getString(R.string.profile_age_80_89),
            context.getString(R.string.profile_age_90_99),
            context.getString(R.string.profile_age_over_100)
        );

        setRawToDisplayTransformer(this::toDisplayValue);
        setDisplayToRawTransformer(this::toRawValue);
    }

    private String toDisplayValue(String rawValue) {
        // A code that is not in the list, including null, gives the first label; for example, "30"
        // sits at index 3 and gives the 30–39 label.
        int index = mRawValues.indexOf(rawValue);
        if (index == -1) {
            return mDisplayValues.get(0);
        }

        return mDisplayValues.get(index);
    }

    private String toRawValue(String displayValue) {
        // This is the reverse lookup; a label that is not in the list gives "-".
        int index = mDisplayValues.indexOf(displayValue);
        if (index == -1) {
            return mRawValues.get(0);
        }

        return mRawValues.get(index);
    }

    @Override
    public String[] getDisplayValues() {
        // Builds a new array on each call, in the same order as the raw codes.
        return mDisplayValues.toArray(new String[mDisplayValues.size()]);
    }
}
