/*
 * Keeps the views of one game show item in step with a GameShowViewModel. setModel, or a change in
 * one of the model's nine observable fields, sets a bit in mDirtyFlags and asks for a rebind.
 * executeBindings then reads only the values whose bits are set and pushes them into the
 * background image, the root layout, the progress bar, the message text, the countdown view and
 * the error frame. Each observable is registered under a fixed slot number, and onFieldChange maps
 * that slot back to a bit, so slot i, switch case i and flag 1<<i must stay aligned.
 */
package de.renvivex.quizplattform.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.renvivex.quizplattform.BR;
import de.renvivex.quizplattform.R;

public class ViewGameShowItemBindingImpl extends ViewGameShowItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views that have an id but no binding expression are looked up by id: live_btn lands in
        // slot 6 of the bindings array and reaches the base class as its second view.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.live_btn, 6);
    }
    // views
    @NonNull
    private final de.renvivex.quizplattform.ui.views.GameShowItemLayout mboundView0;
    @NonNull
    private final android.widget.ProgressBar mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final de.renvivex.quizplattform.ui.views.CountdownTimerView mboundView4;
    @NonNull
    private final android.widget.FrameLayout mboundView5;

    /**
     * mapBindings walks root and fills a seven-element array, slots 0 to 6, with this layout's
     * views. The private constructor then casts those slots into fields.
     */
    public ViewGameShowItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ViewGameShowItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Nine is the number of observable slots, 0 to 8, that updateRegistration and
        // onFieldChange use. bindings[1] becomes the background image and bindings[6] the live_btn
        // text.
        super(bindingComponent, root, 9
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[6]
            );
        // mapBindings needed the tags only to find the views, so each tag is cleared once its view
        // is held in a field.
        this.background.setTag(null);
        this.mboundView0 = (de.renvivex.quizplattform.ui.views.GameShowItemLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ProgressBar) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (de.renvivex.quizplattform.ui.views.CountdownTimerView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.FrameLayout) bindings[5];
        this.mboundView5.setTag(null);
        // Marks root as belonging to this binding so a later lookup on the same view finds it.
        setRootTag(root);
        // Schedules the first bind. mDirtyFlags is then 0x400, which matches every mask in
        // executeBindings, so every view gets its initial value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because the full-refresh bit alone already satisfies
                // every mask, so any pending single-field bits would add nothing.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, including the all-ones start value, means executeBindings still has work to
        // do. executeBindings clears the flags to zero.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than BR.model returns false so the caller can tell it was not
        // handled.
        if (BR.model == variableId) {
            // An argument for BR.model that is not a GameShowViewModel fails this cast with a
            // ClassCastException.
            setModel((de.renvivex.quizplattform.presenter.models.GameShowViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable de.renvivex.quizplattform.presenter.models.GameShowViewModel Model) {
        // The field is written before the bit is set, so the rebind requested below reads the new
        // model. Bit 0x200 alone satisfies every field's mask, so every observable is re-read and
        // re-registered from the new model.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that executeBindings passed to updateRegistration. Each case
        // casts to the type registered in that slot, and any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeModelCountdownVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeModelMessage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeModelEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeModelBackgroundImageUrl((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeModelProgressBarVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeModelCountdownSeconds((androidx.databinding.ObservableLong) object, fieldId);
            case 6 :
                return onChangeModelDownloadErrorVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeModelExpandedRatio((androidx.databinding.ObservableFloat) object, fieldId);
            case 8 :
                return onChangeModelLoadingProgress((androidx.databinding.ObservableFloat) object, fieldId);
        }
        return false;
    }
    /**
     * Only the whole-value notification BR._all marks bit 0x1. Any other fieldId returns false and
     * leaves the flags untouched. The eight handlers below follow the same rule with bits 0x2
     * through 0x100.
     */
    private boolean onChangeModelCountdownVisible(androidx.databinding.ObservableBoolean ModelCountdownVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelMessage(androidx.databinding.ObservableField<java.lang.String> ModelMessage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelEnabled(androidx.databinding.ObservableBoolean ModelEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelBackgroundImageUrl(androidx.databinding.ObservableField<java.lang.String> ModelBackgroundImageUrl, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelProgressBarVisible(androidx.databinding.ObservableBoolean ModelProgressBarVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelCountdownSeconds(androidx.databinding.ObservableLong ModelCountdownSeconds, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelDownloadErrorVisible(androidx.databinding.ObservableBoolean ModelDownloadErrorVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelExpandedRatio(androidx.databinding.ObservableFloat ModelExpandedRatio, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelLoadingProgress(androidx.databinding.ObservableFloat ModelLoadingProgress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared in one locked step. A change that arrives while the
        // views are being updated therefore sets a fresh bit and triggers another pass instead of
        // being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults remain when the model or an observable is null: false, null, 0 or 0.0f.
        // Whichever block runs then writes them to the views unchanged.
        int progressBarProgress = 0;
        boolean modelEnabledGet = false;
        boolean modelDownloadErrorVisibleGet = false;
        java.lang.String modelMessageGet = null;
        boolean modelCountdownVisibleGet = false;
        java.lang.String modelBackgroundImageUrlGet = null;
        boolean modelProgressBarVisibleGet = false;
        androidx.databinding.ObservableField<java.lang.String> modelBackgroundImageUrl = null;
        java.lang.String modelName = null;
        float modelExpandedRatioGet = 0.0f;
        de.renvivex.quizplattform.presenter.models.GameShowViewModel model = mModel;
        androidx.databinding.ObservableBoolean modelCountdownVisible = null;
        long modelCountdownSecondsGet = 0;
        androidx.databinding.ObservableField<java.lang.String> modelMessage = null;
        float modelLoadingProgressGet = 0.0f;
        androidx.databinding.ObservableFloat modelLoadingProgress = null;
        androidx.databinding.ObservableBoolean modelEnabled = null;
        androidx.databinding.ObservableLong modelCountdownSeconds = null;
        androidx.databinding.ObservableFloat modelExpandedRatio = null;
        androidx.databinding.ObservableBoolean modelProgressBarVisible = null;
        androidx.databinding.ObservableBoolean modelDownloadErrorVisible = null;

        // 0x7ff covers bits 0 to 10. Each inner mask is one field bit plus 0x600, so a field is
        // read when it changed itself, when the model was replaced, or on a full refresh. Example:
        // if only countdownSeconds changed, dirtyFlags is 0x20, so only the 0x620 block runs and
        // only the countdown view is updated.
        if ((dirtyFlags & 0x7ffL) != 0) {


            if ((dirtyFlags & 0x601L) != 0) {
                    if (model != null) {
                        // read model.countdownVisible
                        modelCountdownVisible = model.getCountdownVisible();
                    }
                    // Points slot 0 at the observable just read, so its later changes come back as
                    // onFieldChange case 0. When the model is null, null is passed here as well.
                    updateRegistration(0, modelCountdownVisible);


                    if (modelCountdownVisible != null) {
                        // read model.countdownVisible.get()
                        modelCountdownVisibleGet = modelCountdownVisible.get();
                    }
            }
            if ((dirtyFlags & 0x602L) != 0) {
                    if (model != null) {
                        // read model.message
                        modelMessage = model.getMessage();
                    }
                    updateRegistration(1, modelMessage);


                    if (modelMessage != null) {
                        // read model.message.get()
                        modelMessageGet = modelMessage.get();
                    }
            }
            // The value is inverted before use, so setGrayscale receives true when enabled is
            // false. With no model or no enabled observable, the default false becomes true and
            // the background is drawn grayscale.
            if ((dirtyFlags & 0x604L) != 0) {
                    if (model != null) {
                        // read model.enabled
                        modelEnabled = model.getEnabled();
                    }
                    updateRegistration(2, modelEnabled);


                    if (modelEnabled != null) {
                        // read model.enabled.get()
                        modelEnabledGet = modelEnabled.get();
                    }


                    // read !model.enabled.get()
                    modelEnabledGet = !modelEnabledGet;
            }
            // name comes from a plain getter with no observable and no slot. It is re-read only
            // when the model is replaced or on a full refresh, never after a field change.
            if ((dirtyFlags & 0x600L) != 0) {

                    if (model != null) {
                        // read model.name
                        modelName = model.getName();
                    }
            }
            if ((dirtyFlags & 0x608L) != 0) {
                    if (model != null) {
                        // read model.backgroundImageUrl
                        modelBackgroundImageUrl = model.getBackgroundImageUrl();
                    }
                    updateRegistration(3, modelBackgroundImageUrl);


                    if (modelBackgroundImageUrl != null) {
                        // read model.backgroundImageUrl.get()
                        modelBackgroundImageUrlGet = modelBackgroundImageUrl.get();
                    }
            }
            if ((dirtyFlags & 0x610L) != 0) {
                    if (model != null) {
                        // read model.progressBarVisible
                        modelProgressBarVisible = model.getProgressBarVisible();
                    }
                    updateRegistration(4, modelProgressBarVisible);


                    if (modelProgressBarVisible != null) {
                        // read model.progressBarVisible.get()
                        modelProgressBarVisibleGet = modelProgressBarVisible.get();
                    }
            }
            if ((dirtyFlags & 0x620L) != 0) {
                    if (model != null) {
                        // read model.countdownSeconds
                        modelCountdownSeconds = model.getCountdownSeconds();
                    }
                    updateRegistration(5, modelCountdownSeconds);


                    if (modelCountdownSeconds != null) {
                        // read model.countdownSeconds.get()
                        modelCountdownSecondsGet = modelCountdownSeconds.get();
                    }
            }
            if ((dirtyFlags & 0x640L) != 0) {
                    if (model != null) {
                        // read model.downloadErrorVisible
                        modelDownloadErrorVisible = model.getDownloadErrorVisible();
                    }
                    updateRegistration(6, modelDownloadErrorVisible);


                    if (modelDownloadErrorVisible != null) {
                        // read model.downloadErrorVisible.get()
                        modelDownloadErrorVisibleGet = modelDownloadErrorVisible.get();
                    }
            }
            if ((dirtyFlags & 0x680L) != 0) {
                    if (model != null) {
                        // read model.expandedRatio
                        modelExpandedRatio = model.getExpandedRatio();
                    }
                    updateRegistration(7, modelExpandedRatio);


                    if (modelExpandedRatio != null) {
                        // read model.expandedRatio.get()
                        modelExpandedRatioGet = modelExpandedRatio.get();
                    }
            }
            // Loading progress is multiplied by 100 and the int cast truncates toward zero, so
            // 0.456f gives 45 and 1.0f gives 100. With no model or no observable the ProgressBar
            // gets 0.
            if ((dirtyFlags & 0x700L) != 0) {
                    if (model != null) {
                        // read model.loadingProgress
                        modelLoadingProgress = model.getLoadingProgress();
                    }
                    updateRegistration(8, modelLoadingProgress);


                    if (modelLoadingProgress != null) {
                        // read model.loadingProgress.get()
                        modelLoadingProgressGet = modelLoadingProgress.get();
                    }


                    // read ((int) (model.loadingProgress.get() * 100))
                    progressBarProgress = ((int) (modelLoadingProgressGet * 100));
            }
        }
        // The view writes reuse the same masks as the reads above, so a view is written only in
        // the same pass that read its value. This keeps a default from a skipped block from
        // overwriting a view.
        if ((dirtyFlags & 0x608L) != 0) {

            de.renvivex.quizplattform.utils.ViewBindings.setImageUrl(this.background, modelBackgroundImageUrlGet);
        }
        if ((dirtyFlags & 0x604L) != 0) {

            de.renvivex.quizplattform.utils.ViewBindings.setGrayscale(this.background, modelEnabledGet);
        }
        if ((dirtyFlags & 0x600L) != 0) {

            // The content description is set only when getBuildSdkInt() passes this check. A null
            // name reaches setContentDescription as null.
            if (getBuildSdkInt() >= 4) {
                this.mboundView0.setContentDescription(modelName);
            }
        }
        if ((dirtyFlags & 0x680L) != 0) {

            this.mboundView0.setExpandedRatio(modelExpandedRatioGet);
        }
        if ((dirtyFlags & 0x700L) != 0) {

            this.mboundView2.setProgress(progressBarProgress);
        }
        if ((dirtyFlags & 0x610L) != 0) {

            // convertBooleanToVisibility turns the observable flag into a visibility value for the
            // progress bar. The error frame below is handled the same way.
            this.mboundView2.setVisibility(de.renvivex.quizplattform.utils.ViewBindings.convertBooleanToVisibility(modelProgressBarVisibleGet));
        }
        if ((dirtyFlags & 0x602L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, modelMessageGet);
        }
        if ((dirtyFlags & 0x620L) != 0) {

            this.mboundView4.setCountdownSeconds(modelCountdownSecondsGet);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            this.mboundView4.setCountdownVisible(modelCountdownVisibleGet);
        }
        if ((dirtyFlags & 0x640L) != 0) {

            this.mboundView5.setVisibility(de.renvivex.quizplattform.utils.ViewBindings.convertBooleanToVisibility(modelDownloadErrorVisibleGet));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.countdownVisible
        flag 1 (0x2L): model.message
        flag 2 (0x4L): model.enabled
        flag 3 (0x8L): model.backgroundImageUrl
        flag 4 (0x10L): model.progressBarVisible
        flag 5 (0x20L): model.countdownSeconds
        flag 6 (0x40L): model.downloadErrorVisible
        flag 7 (0x80L): model.expandedRatio
        flag 8 (0x100L): model.loadingProgress
        flag 9 (0x200L): model
        flag 10 (0x400L): null
    flag mapping end*/
}
