package de.renvivex.quizplattform.storage.models;

/**
 * The push state of one live show. Two states are equal when their ids are equal, so a set holds
 * at most one state per show.
 */
public class LiveShowPushState {

    private final String mId;
    private final boolean mEnabled;
    private final boolean mActivated;
    private final String mTitle;

    public LiveShowPushState(String id, boolean enabled, boolean activated, String title) {
        mId = id;
        mEnabled = enabled;
        mActivated = activated;
        mTitle = title;
    }

    public String getId() {
        return mId;
    }

    /**
     * Whether the user wants pushes for this show.
     */
    public boolean isEnabled() {
        return mEnabled;
    }

    /**
     * Whether the show was opened once, which makes it appear in the settings.
     */
    public boolean isActivated() {
        return mActivated;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isPushAllowed() {
        return mEnabled && mActivated;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LiveShowPushState that = (LiveShowPushState) o;
        return mId != null ? mId.equals(that.mId) : that.mId == null;
    }

    @Override
    public int hashCode() {
        return mId != null ? mId.hashCode() : 0;
    }
}
