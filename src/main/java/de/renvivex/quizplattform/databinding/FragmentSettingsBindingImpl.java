/*
 * Binds a settings screen to a SettingsPresenter. Four switches mirror the presenter's
 * newsEnabled, keepScreenOnEnabled, gameSoundsEnabled and streamSoundEnabled ObservableBooleans in
 * both directions. One text view shows appSystemInfo, another forwards clicks to
 * onDeleteAccountClicked, and a plain View plus the progress bar follow loadingViewVisible.
 * setModel and the onFieldChange handlers only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits and updates just the views whose bits were
 * set, while user toggles travel back through InverseBindingListeners that write the checked state
 * into the presenter.
 */
package de.renvivex.quizplattform.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.renvivex.quizplattform.BR;
import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.utils.ViewBindings;

/**
 * Implementing the click Listener interface lets mCallback7 route clicks on the bound text view
 * into _internalCallbackOnClick on this object.
 */
public class FragmentSettingsBindingImpl extends FragmentSettingsBinding implements de.renvivex.quizplattform.generated.callback.OnClickListener.Listener {

    /**
     * Null because the layout pulls in no included layouts for mapBindings to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The game_shows_container id is looked up and stored in slot 9 of the bindings array; the
        // other slots come from views the layout marks for binding.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.game_shows_container, 9);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final androidx.appcompat.widget.SwitchCompat mboundView1;
    @NonNull
    private final androidx.appcompat.widget.SwitchCompat mboundView2;
    @NonNull
    private final androidx.appcompat.widget.SwitchCompat mboundView3;
    @NonNull
    private final androidx.appcompat.widget.SwitchCompat mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.view.View mboundView7;
    /**
     * Built once in the constructor and attached to mboundView5 only on a full refresh.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    // listeners
    private androidx.databinding.InverseBindingListener mboundView1androidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Fires when switch 1's checked state changes and copies the new state into the
        // presenter's newsEnabled observable, reading mModel at call time so it follows whichever
        // presenter is current.
        @Override
        public void onChange() {
            // Inverse of model.getNewsEnabled()
            //         is model.getNewsEnabled().set((boolean) callbackArg_0)
            boolean callbackArg_0 = mboundView1.isChecked();
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model getNewsEnabled()
            androidx.databinding.ObservableBoolean modelGetNewsEnabled = null;
            // model
            de.renvivex.quizplattform.presenter.SettingsPresenter model = mModel;
            // model getNewsEnabled() != null
            boolean modelGetNewsEnabledJavaLangObjectNull = false;



            // If the model is not set yet, or its getter returns null, nothing is written and the
            // toggle stays only in the view.
            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelGetNewsEnabled = model.getNewsEnabled();

                modelGetNewsEnabledJavaLangObjectNull = (modelGetNewsEnabled) != (null);
                if (modelGetNewsEnabledJavaLangObjectNull) {




                    // ObservableBoolean.set notifies only on a real change; that reaches local
                    // field 2, sets flag 0x4, and the next pass calls setChecked on this switch
                    // with the value it already shows.
                    modelGetNewsEnabled.set(((boolean) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same round trip as the news listener, for switch 2 and keepScreenOnEnabled (local field 5,
     * flag 0x20).
     */
    private androidx.databinding.InverseBindingListener mboundView2androidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.getKeepScreenOnEnabled()
            //         is model.getKeepScreenOnEnabled().set((boolean) callbackArg_0)
            boolean callbackArg_0 = mboundView2.isChecked();
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model getKeepScreenOnEnabled()
            androidx.databinding.ObservableBoolean modelGetKeepScreenOnEnabled = null;
            // model
            de.renvivex.quizplattform.presenter.SettingsPresenter model = mModel;
            // model getKeepScreenOnEnabled() != null
            boolean modelGetKeepScreenOnEnabledJavaLangObjectNull = false;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelGetKeepScreenOnEnabled = model.getKeepScreenOnEnabled();

                modelGetKeepScreenOnEnabledJavaLangObjectNull = (modelGetKeepScreenOnEnabled) != (null);
                if (modelGetKeepScreenOnEnabledJavaLangObjectNull) {




                    modelGetKeepScreenOnEnabled.set(((boolean) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same round trip for switch 3 and gameSoundsEnabled (local field 4, flag 0x10).
     */
    private androidx.databinding.InverseBindingListener mboundView3androidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.getGameSoundsEnabled()
            //         is model.getGameSoundsEnabled().set((boolean) callbackArg_0)
            boolean callbackArg_0 = mboundView3.isChecked();
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            de.renvivex.quizplattform.presenter.SettingsPresenter model = mModel;
            // model getGameSoundsEnabled()
            androidx.databinding.ObservableBoolean modelGetGameSoundsEnabled = null;
            // model getGameSoundsEnabled() != null
            boolean modelGetGameSoundsEnabledJavaLangObjectNull = false;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelGetGameSoundsEnabled = model.getGameSoundsEnabled();

                modelGetGameSoundsEnabledJavaLangObjectNull = (modelGetGameSoundsEnabled) != (null);
                if (modelGetGameSoundsEnabledJavaLangObjectNull) {




                    modelGetGameSoundsEnabled.set(((boolean) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same round trip for switch 4 and streamSoundEnabled (local field 6, flag 0x40).
     */
    private androidx.databinding.InverseBindingListener mboundView4androidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.getStreamSoundEnabled()
            //         is model.getStreamSoundEnabled().set((boolean) callbackArg_0)
            boolean callbackArg_0 = mboundView4.isChecked();
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model getStreamSoundEnabled()
            androidx.databinding.ObservableBoolean modelGetStreamSoundEnabled = null;
            // model
            de.renvivex.quizplattform.presenter.SettingsPresenter model = mModel;
            // model getStreamSoundEnabled() != null
            boolean modelGetStreamSoundEnabledJavaLangObjectNull = false;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelGetStreamSoundEnabled = model.getStreamSoundEnabled();

                modelGetStreamSoundEnabledJavaLangObjectNull = (modelGetStreamSoundEnabled) != (null);
                if (modelGetStreamSoundEnabledJavaLangObjectNull) {




                    modelGetStreamSoundEnabled.set(((boolean) (callbackArg_0)));
                }
            }
        }
    };

    public FragmentSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree into a 10-slot array, which the private constructor
        // then casts slot by slot to the expected view types.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the number of local fields this binding can register, matching ids 0-6 in
        // onFieldChange; slot 9 (the container) and slot 8 (the progress bar) go to the
        // superclass's fields.
        super(bindingComponent, root, 7
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ProgressBar) bindings[8]
            );
        // Each view's tag is cleared once mapBindings has located it, so the binding markers do
        // not remain on the views.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.SwitchCompat) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.SwitchCompat) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (androidx.appcompat.widget.SwitchCompat) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.SwitchCompat) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.view.View) bindings[7];
        this.mboundView7.setTag(null);
        this.progressBar.setTag(null);
        // Records this binding on the root view so it can be found from that view later.
        setRootTag(root);
        // listeners
        mCallback7 = new de.renvivex.quizplattform.generated.callback.OnClickListener(this, 1);
        // Runs after the field initializer filled mDirtyFlags with all ones and narrows it to
        // 0x80, scheduling the first full pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is flag 7, which is part of every mask in executeBindings, so one pass
                // re-reads all six observables and also installs the switch and click listeners,
                // which only this flag triggers.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still owes the views an update.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.model is accepted; any other id returns false and changes nothing.
        if (BR.model == variableId) {
            setModel((de.renvivex.quizplattform.presenter.SettingsPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable de.renvivex.quizplattform.presenter.SettingsPresenter Model) {
        // Registers the presenter as local field 0 so its whole-object notifications reach
        // onChangeModel; passing null drops the previous presenter's registration.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            // Flag 0x1 is part of all six per-property masks (0x83, 0x85, 0x89, 0x91, 0xa1, 0xc1),
            // so swapping the presenter re-reads every observable and re-registers them against
            // the new instance.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding itself that its model property changed.
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids come from updateRegistration calls: 0 is the presenter, 1-6 are the
        // observables registered in executeBindings; unknown ids return false so no rebind
        // follows.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((de.renvivex.quizplattform.presenter.SettingsPresenter) object, fieldId);
            case 1 :
                return onChangeModelLoadingViewVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeModelNewsEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeModelAppSystemInfo((androidx.databinding.ObservableField<java.lang.CharSequence>) object, fieldId);
            case 4 :
                return onChangeModelGameSoundsEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeModelKeepScreenOnEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeModelStreamSoundEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(de.renvivex.quizplattform.presenter.SettingsPresenter Model, int fieldId) {
        // Only a whole-object change (BR._all) marks the model dirty; a notification for a single
        // property id returns false and triggers no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelLoadingViewVisible(androidx.databinding.ObservableBoolean ModelLoadingViewVisible, int fieldId) {
        // ObservableBoolean reports changes through notifyChange, whose field id is BR._all, so
        // every real change of loadingViewVisible lands here and sets flag 0x2; the five handlers
        // below follow the same pattern with their own bit.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelNewsEnabled(androidx.databinding.ObservableBoolean ModelNewsEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelAppSystemInfo(androidx.databinding.ObservableField<java.lang.CharSequence> ModelAppSystemInfo, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelGameSoundsEnabled(androidx.databinding.ObservableBoolean ModelGameSoundsEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelKeepScreenOnEnabled(androidx.databinding.ObservableBoolean ModelKeepScreenOnEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelStreamSoundEnabled(androidx.databinding.ObservableBoolean ModelStreamSoundEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Bits are copied and cleared under the same lock the change handlers use, so a change
        // arriving while views are being updated sets a fresh bit and gets its own later pass
        // instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // model
        de.renvivex.quizplattform.presenter.SettingsPresenter model = mModel;
        // model getLoadingViewVisible().get()
        boolean modelGetLoadingViewVisibleGet = false;
        // model getNewsEnabled().get()
        boolean modelGetNewsEnabledGet = false;
        // model getAppSystemInfo().get()
        java.lang.CharSequence modelGetAppSystemInfoGet = null;
        // model getGameSoundsEnabled().get()
        boolean modelGetGameSoundsEnabledGet = false;
        // model getKeepScreenOnEnabled().get()
        boolean modelGetKeepScreenOnEnabledGet = false;
        // model getStreamSoundEnabled().get()
        boolean modelGetStreamSoundEnabledGet = false;


        // 0xff covers flags 0-7; if none is set, no observable is read.
        if ((dirtyFlags & 0xffL) != 0) {


            // Each mask is the block's own flag plus 0x1 (model swapped) and 0x80 (full refresh).
            // Example: loadingViewVisible flips, onChangeModelLoadingViewVisible sets 0x2, and 0x2
            // & 0x83 is nonzero so this block runs, while 0x2 masked with 0x85, 0x89, 0x91, 0xa1
            // or 0xc1 gives zero, so no switch or text is touched.
            if ((dirtyFlags & 0x83L) != 0) {
                // model getLoadingViewVisible()
                androidx.databinding.ObservableBoolean modelGetLoadingViewVisible = null;
                if ((model) != (null)) {
                    // read model.getLoadingViewVisible()
                    modelGetLoadingViewVisible = model.getLoadingViewVisible();
                }
                // Moves local field 1 onto whatever observable the current presenter returns and
                // drops the old one, so a replaced observable keeps triggering onFieldChange; with
                // a null model, null is registered and the value stays false.
                updateRegistration(1, modelGetLoadingViewVisible);

                if ((modelGetLoadingViewVisible) != (null)) {
                    // read model.getLoadingViewVisible().get()
                    modelGetLoadingViewVisibleGet = modelGetLoadingViewVisible.get();
                }
            }
            // News switch: flag 0x4 with 0x1 and 0x80, registered as local field 2.
            if ((dirtyFlags & 0x85L) != 0) {
                // model getNewsEnabled()
                androidx.databinding.ObservableBoolean modelGetNewsEnabled = null;
                if ((model) != (null)) {
                    // read model.getNewsEnabled()
                    modelGetNewsEnabled = model.getNewsEnabled();
                }
                updateRegistration(2, modelGetNewsEnabled);

                if ((modelGetNewsEnabled) != (null)) {
                    // read model.getNewsEnabled().get()
                    modelGetNewsEnabledGet = modelGetNewsEnabled.get();
                }
            }
            // App info text: flag 0x8, local field 3; with a null model or a null observable, null
            // is passed to setText.
            if ((dirtyFlags & 0x89L) != 0) {
                // model getAppSystemInfo()
                androidx.databinding.ObservableField<java.lang.CharSequence> modelGetAppSystemInfo = null;
                if ((model) != (null)) {
                    // read model.getAppSystemInfo()
                    modelGetAppSystemInfo = model.getAppSystemInfo();
                }
                updateRegistration(3, modelGetAppSystemInfo);

                if ((modelGetAppSystemInfo) != (null)) {
                    // read model.getAppSystemInfo().get()
                    modelGetAppSystemInfoGet = modelGetAppSystemInfo.get();
                }
            }
            // Game sounds switch: flag 0x10, local field 4.
            if ((dirtyFlags & 0x91L) != 0) {
                // model getGameSoundsEnabled()
                androidx.databinding.ObservableBoolean modelGetGameSoundsEnabled = null;
                if ((model) != (null)) {
                    // read model.getGameSoundsEnabled()
                    modelGetGameSoundsEnabled = model.getGameSoundsEnabled();
                }
                updateRegistration(4, modelGetGameSoundsEnabled);

                if ((modelGetGameSoundsEnabled) != (null)) {
                    // read model.getGameSoundsEnabled().get()
                    modelGetGameSoundsEnabledGet = modelGetGameSoundsEnabled.get();
                }
            }
            // Keep-screen-on switch: flag 0x20, local field 5.
            if ((dirtyFlags & 0xa1L) != 0) {
                // model getKeepScreenOnEnabled()
                androidx.databinding.ObservableBoolean modelGetKeepScreenOnEnabled = null;
                if ((model) != (null)) {
                    // read model.getKeepScreenOnEnabled()
                    modelGetKeepScreenOnEnabled = model.getKeepScreenOnEnabled();
                }
                updateRegistration(5, modelGetKeepScreenOnEnabled);

                if ((modelGetKeepScreenOnEnabled) != (null)) {
                    // read model.getKeepScreenOnEnabled().get()
                    modelGetKeepScreenOnEnabledGet = modelGetKeepScreenOnEnabled.get();
                }
            }
            // Stream sound switch: flag 0x40, local field 6.
            if ((dirtyFlags & 0xc1L) != 0) {
                // model getStreamSoundEnabled()
                androidx.databinding.ObservableBoolean modelGetStreamSoundEnabled = null;
                if ((model) != (null)) {
                    // read model.getStreamSoundEnabled()
                    modelGetStreamSoundEnabled = model.getStreamSoundEnabled();
                }
                updateRegistration(6, modelGetStreamSoundEnabled);

                if ((modelGetStreamSoundEnabled) != (null)) {
                    // read model.getStreamSoundEnabled().get()
                    modelGetStreamSoundEnabledGet = modelGetStreamSoundEnabled.get();
                }
            }
        }
        // Writes reuse the read masks, so a view is only updated in a pass that just read its
        // value; otherwise the default false or null would overwrite what it shows.
        if ((dirtyFlags & 0x85L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView1, modelGetNewsEnabledGet);
        }
        // Listeners are installed only on a full refresh; because they read mModel when they fire,
        // a later setModel does not need to reinstall them.
        if ((dirtyFlags & 0x80L) != 0) {

            // Passing null as the OnCheckedChangeListener leaves only the inverse listener, which
            // pushes user toggles into the presenter.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.mboundView1, null, mboundView1androidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.mboundView2, null, mboundView2androidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.mboundView3, null, mboundView3androidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.mboundView4, null, mboundView4androidCheckedAttrChanged);
            // Clicks on this text view go through mCallback7 to _internalCallbackOnClick.
            this.mboundView5.setOnClickListener(mCallback7);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView2, modelGetKeepScreenOnEnabledGet);
        }
        if ((dirtyFlags & 0x91L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView3, modelGetGameSoundsEnabledGet);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView4, modelGetStreamSoundEnabledGet);
        }
        if ((dirtyFlags & 0x89L) != 0) {

            // Shows the appSystemInfo value read in the 0x89 block.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, modelGetAppSystemInfoGet);
        }
        if ((dirtyFlags & 0x83L) != 0) {

            // One boolean drives both the plain view and the progress bar, turned into a
            // visibility value by ViewBindings.convertBooleanToVisibility.
            this.mboundView7.setVisibility(ViewBindings.convertBooleanToVisibility(modelGetLoadingViewVisibleGet));
            this.progressBar.setVisibility(ViewBindings.convertBooleanToVisibility(modelGetLoadingViewVisibleGet));
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // model != null
        boolean modelJavaLangObjectNull = false;
        // model
        de.renvivex.quizplattform.presenter.SettingsPresenter model = mModel;



        modelJavaLangObjectNull = (model) != (null);
        // A click that arrives before any model is set does nothing.
        if (modelJavaLangObjectNull) {



            model.onDeleteAccountClicked();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): model.loadingViewVisible
        flag 2 (0x4L): model.newsEnabled
        flag 3 (0x8L): model.appSystemInfo
        flag 4 (0x10L): model.gameSoundsEnabled
        flag 5 (0x20L): model.keepScreenOnEnabled
        flag 6 (0x40L): model.streamSoundEnabled
        flag 7 (0x80L): null
    flag mapping end*/
}
