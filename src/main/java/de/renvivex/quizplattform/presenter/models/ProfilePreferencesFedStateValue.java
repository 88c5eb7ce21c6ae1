/*
 * Translates between short federal state codes and their localized names for a BindValueList,
 * using two parallel lists in which position i of one matches position i of the other. The
 * constructor fills both lists and then registers the lookup methods as transformers, so
 * conversion works right after construction. Unknown input in either direction falls back to the
 * first entry, the undefined state.
 */
package de.renvivex.quizplattform.presenter.models;

import android.content.Context;

import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.ui.views.vo.BindValueList;

import java.util.Arrays;
import java.util.List;

public class ProfilePreferencesFedStateValue extends BindValueList<String, String> {

    private final List<String> mRawValues;
    private final List<String> mDisplayValues;

    public ProfilePreferencesFedStateValue(final Context context) {
        super();
        // There are 17 codes for 17 labels, and adding a state means inserting the code and the
        // label at the same position in both lists.
        mRawValues = Arrays.asList("-", "bw", "by", "be", "bb", "hb", "hh", "he", "mv", "ni", "nw", "rp", "sl", "sn", "st", "sh", "th");
        mDisplayValues = Arrays.asList(
            context.getString(R.string.profile_fed_state_undefined),
            context.getString(R.string.profile_fed_state_baden_wuerttemberg),
            context.getString(R.string.profile_fed_state_bayern),
            context.getString(R.string.profile_fed_state_berlin),
            context.getString(R.string.profile_fed_state_brandenburg),
            context.getString(R.string.profile_fed_state_bremen),
            context.getString(R.string.profile_fed_state_hamburg),
            context.getString(R.string.profile_fed_state_hessen),
            context.getString(R.string.profile_fed_state_mecklenburg_vorpommern),
            context.getString(R.string.profile_fed_state_niedersachsen),
            context.getString(R.string.profile_fed_state_nordrhein_westfalen),
            context.getString(R.string.profile_fed_state_rheinland_pfalz),
            context.getString(R.string.profile_fed_state_saarland),
            context.getString(R.string.profile_fed_state_sachsen),
            context.getString(R.string.profile_fed_state_sachsen_anhalt),
            context.getString(R.string.profile_fed_state_schleswig_holstein),
            context.getString(R.string.profile_fed_state_thueringen)
        );

        setRawToDisplayTransformer(this::toDisplayValue);
        setDisplayToRawTransformer(this::toRawValue);
    }

    private String toDisplayValue(String rawValue) {
        // For example, "hh" is at index 6 and gives the Hamburg label, while an unknown code or
        // null gives the undefined label at index 0.
        int index = mRawValues.indexOf(rawValue);
        if (index == -1) {
            return mDisplayValues.get(0);
        }

        return mDisplayValues.get(index);
    }

    private String toRawValue(String displayValue) {
        // This is the reverse lookup by exact label; for example, the Bayern label gives "by", and
        // any other text gives "-".
        int index = mDisplayValues.indexOf(displayValue);
        if (index == -1) {
            return mRawValues.get(0);
        }

        return mRawValues.get(index);
    }

    @Override
    public String[] getDisplayValues() {
        // Builds a new array on each call, ordered like the code list, with the undefined label
        // first.
        return mDisplayValues.toArray(new String[mDisplayValues.size()]);
    }
}
