/*
 * Bundles the fixed identity of one game show (id, CDN id, name) with observable UI state. That
 * state covers the background image URL, the enabled flag, progress bar visibility, loading
 * progress, expanded ratio, countdown seconds and visibility, message text and download error
 * visibility. Other code changes this state through the observables the getters return, and bound
 * views refresh from them. Only the index and the external app id are plain mutable fields, set
 * through setters and not observed.
 */
package de.renvivex.quizplattform.presenter.models;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableFloat;
import androidx.databinding.ObservableLong;

public class GameShowViewModel {

    private final String mId;
    private final String mCdnId;
    private final String mName;
    /**
     * Stays 0 until setIndex is called; changes to it do not notify bound views.
     */
    private int mIndex = 0;
    /**
     * Stays null until setExternalAppId is called.
     */
    private String mExternalAppId = null;
    private final ObservableField<String> mBackgroundImageUrl;
    private final ObservableBoolean mEnabled;
    private final ObservableBoolean mProgressBarVisible;
    private final ObservableFloat mLoadingProgress;
    private final ObservableFloat mExpandedRatio;
    private final ObservableLong mCountdownSeconds;
    private final ObservableBoolean mCountdownVisible;
    private final ObservableField<String> mMessage;
    private final ObservableBoolean mDownloadErrorVisible;

    public GameShowViewModel(String id, String cdnId, String name) {
        super();
        mLoadingProgress = new ObservableFloat();
        mBackgroundImageUrl = new ObservableField<>();
        // A new show starts enabled, with the progress bar hidden.
        mEnabled = new ObservableBoolean(true);
        mProgressBarVisible = new ObservableBoolean(false);
        // Starts at 0.4, while loading progress starts at the ObservableFloat default of 0.
        mExpandedRatio = new ObservableFloat(0.4f);

        mId = id;
        mCdnId = cdnId;
        mName = name;

        // Countdown, its visibility, the message and the error flag start at the observable
        // defaults: 0, false, null and false.
        mCountdownSeconds = new ObservableLong();
        mCountdownVisible = new ObservableBoolean();
        mMessage = new ObservableField<>();
        mDownloadErrorVisible = new ObservableBoolean();
    }

    /**
     * Each getter returns the live observable held by this model, so setting a value on the result
     * changes this model and its bound views.
     */
    public ObservableField<String> getBackgroundImageUrl() {
        return mBackgroundImageUrl;
    }

    public String getCdnId() {
        return mCdnId;
    }

    public ObservableLong getCountdownSeconds() {
        return mCountdownSeconds;
    }

    public ObservableBoolean getCountdownVisible() {
        return mCountdownVisible;
    }

    public ObservableBoolean getDownloadErrorVisible() {
        return mDownloadErrorVisible;
    }

    public ObservableBoolean getEnabled() {
        return mEnabled;
    }

    public ObservableFloat getExpandedRatio() {
        return mExpandedRatio;
    }

    @SuppressWarnings("unused")
    public String getExternalAppId() {
        return mExternalAppId;
    }

    @SuppressWarnings("unused")
    public String getId() {
        return mId;
    }

    public int getIndex() {
        return mIndex;
    }

    public ObservableFloat getLoadingProgress() {
        return mLoadingProgress;
    }

    public ObservableField<String> getMessage() {
        return mMessage;
    }

    public String getName() {
        return mName;
    }

    public ObservableBoolean getProgressBarVisible() {
        return mProgressBarVisible;
    }

    @SuppressWarnings("unused")
    public void setExternalAppId(String externalAppId) {
        mExternalAppId = externalAppId;
    }

    public void setIndex(int index) {
        mIndex = index;
    }
}
