package de.renvivex.quizplattform.presenter.models;

import android.content.Context;
import android.text.TextUtils;

import de.renvivex.quizplattform.app.QuizplattformApplication;
import de.renvivex.quizplattform.storage.QuizplattformStorage;
import de.renvivex.quizplattform.ui.views.vo.BindValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/*
 * Maps a comma separated list of installed game show ids to a comma separated list of their names and back.
 */
public class ProfilePreferencesGameShowsValue extends BindValue<String, String> {

    /**
     * Built once from the installed ids, in the Set's iteration order; position i in both lists
     * refers to the same game show.
     */
    private final List<String> mRawValues;
    private final List<String> mDisplayValues;

    public ProfilePreferencesGameShowsValue(final Context context) {
        super();

        final QuizplattformStorage quizplattformStorage = QuizplattformApplication.getApplication(context).getGameShowRepositoryClient().getQuizplattformStorage();
        final Set<String> gameShowsIds = quizplattformStorage.getInstalledGameShowIds();
        mRawValues = new ArrayList<>(gameShowsIds);
        mDisplayValues = new ArrayList<>(gameShowsIds.size());
        for (final String gameShowId : gameShowsIds) {
            mDisplayValues.add(quizplattformStorage.findGameShowById(gameShowId).getName());
        }

        setRawToDisplayTransformer(this::toDisplayValues);
        setDisplayToRawTransformer(this::toRawValues);
    }

    /**
     * Ids of game shows that were not installed when this object was built are left out.
     * Example: "a,b" becomes "Name A,Name B".
     */
    private String toDisplayValues(final String rawValues) {
        final String[] values = rawValues.split(",");
        final List<String> displayValues = new ArrayList<>(values.length);
        for (final String value : values) {
            final int index = mRawValues.indexOf(value);
            if (index != -1) {
                displayValues.add(mDisplayValues.get(index));
            }
        }

        return TextUtils.join(",", displayValues);
    }

    /**
     * Names must not contain commas, since the joined string is split on ','. Unknown names are
     * left out.
     */
    private String toRawValues(final String displayValues) {
        final String[] values = displayValues.split(",");
        final List<String> rawValues = new ArrayList<>(values.length);
        for (final String value : values) {
            final int index = mDisplayValues.indexOf(value);
            if (index != -1) {
                rawValues.add(mRawValues.get(index));
            }
        }

        return TextUtils.join(",", rawValues);
    }
}
