/*
 * Binds a debug screen's views to the DebugPresenter held in mModel, in both directions. Presenter
 * values flow into two URL text fields, an info text view, three switches and a spinner. Switch
 * toggles and spinner picks are written back into the presenter's observables, while button clicks
 * and typed text are forwarded to presenter methods. Every change source sets a bit in mDirtyFlags
 * under the object's lock and requests a rebind. executeBindings later snapshots and clears those
 * bits and refreshes only the views whose bits are set. Each observable is registered under a
 * local field id from 0 to 7 that matches both its bit and its case in onFieldChange, and bit
 * 0x100 means refresh everything.
 */
package de.renvivex.quizplattform.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.renvivex.quizplattform.BR;
import de.renvivex.quizplattform.utils.ViewBindings;

/**
 * The superclass exposes the three buttons and two URL fields by name and receives them through
 * its constructor. The other bound views are kept in the mboundView fields below, each numbered by
 * its index in the mapped bindings array.
 */
public class ActivityDebugBindingImpl extends ActivityDebugBinding {

    /**
     * No included layouts are passed to mapBindings, so this stays null.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Null, so mapBindings gets no id-to-index table and the constructor reads only indices 0 to
     * 10 of the tagged views.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    /**
     * Shows the text of model.debugInfo and is refreshed when bit 0x8, 0x1 or 0x100 is set.
     */
    @NonNull
    private final android.widget.TextView mboundView1;
    /**
     * Receives the country display values as its items plus the selected display value; user picks
     * flow back through mboundView10selectedValueAttrChanged.
     */
    @NonNull
    private final de.renvivex.quizplattform.ui.views.ProfilePreferenceSpinner mboundView10;
    /**
     * Mirrors model.stagingEnabled (bit 0x10, local field id 4).
     */
    @NonNull
    private final androidx.appcompat.widget.SwitchCompat mboundView5;
    /**
     * Mirrors model.debugWebViewUrlEnabled (bit 0x80, local field id 7).
     */
    @NonNull
    private final androidx.appcompat.widget.SwitchCompat mboundView6;
    /**
     * Mirrors model.debugFriendListViewUrlEnabled (bit 0x20, local field id 5).
     */
    @NonNull
    private final androidx.appcompat.widget.SwitchCompat mboundView8;
    // listeners
    @Nullable
    private OnClickListenerImpl mModelOnShowCacheFilesClickedAndroidViewViewOnClickListener;
    /**
     * Each listener field is null until the first executeBindings pass with a non-null model
     * creates it. Later passes reuse the same object and only swap its presenter through setValue.
     */
    @Nullable
    private OnClickListenerImpl1 mModelOnUploadLogsClickedAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl2 mModelOnClearWebViewCacheClickedAndroidViewViewOnClickListener;
    @Nullable
    private OnTextChangedImpl1 mModelOnDebugFriendListViewUrlChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged;
    @Nullable
    private OnTextChangedImpl mModelOnDebugWebViewUrlChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener mboundView10selectedValueAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the spinner reports a new selection. It walks model, then countryIsoCodes,
        // then displayValue, and stores the captured string there. If any link is null, the
        // selection is dropped without error. Setting the ObservableField then notifies local
        // field 6, which sets bit 0x40 and rebinds the spinner with the value it already shows.
        @Override
        public void onChange() {
            // Inverse of model.countryIsoCodes.displayValue
            //         is model.countryIsoCodes.displayValue.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = ViewBindings.captureSelectedValue(mboundView10);
            // localize variables for thread safety
            // model.countryIsoCodes.displayValue
            androidx.databinding.ObservableField<java.lang.String> modelCountryIsoCodesDisplayValue = null;
            // model.countryIsoCodes
            de.renvivex.quizplattform.ui.views.vo.BindValueList modelCountryIsoCodes = null;
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            de.renvivex.quizplattform.presenter.DebugPresenter model = mModel;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelCountryIsoCodes = model.getCountryIsoCodes();

                // One boolean is reused for each null check down the chain, so it only ends true
                // when all three links exist.
                modelJavaLangObjectNull = (modelCountryIsoCodes) != (null);
                if (modelJavaLangObjectNull) {




                    modelCountryIsoCodesDisplayValue = modelCountryIsoCodes.getDisplayValue();

                    modelJavaLangObjectNull = (modelCountryIsoCodesDisplayValue) != (null);
                    if (modelJavaLangObjectNull) {




                        // The cast is a no-op on a String. It keeps the inverse write aligned with
                        // the forward binding's value type.
                        modelCountryIsoCodesDisplayValue.set(((java.lang.String) (callbackArg_0)));
                    }
                }
            }
        }
    };
    /**
     * Runs when the staging switch is toggled by the user. It reads isChecked() and stores it in
     * model.stagingEnabled. That set notifies local field 4, sets 0x10, and leads to setChecked
     * with the same state at the 0x111 branch.
     */
    private androidx.databinding.InverseBindingListener mboundView5androidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.stagingEnabled
            //         is model.stagingEnabled.set((java.lang.Boolean) callbackArg_0)
            boolean callbackArg_0 = mboundView5.isChecked();
            // localize variables for thread safety
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            de.renvivex.quizplattform.presenter.DebugPresenter model = mModel;
            // model.stagingEnabled != null
            boolean modelStagingEnabledJavaLangObjectNull = false;
            // model.stagingEnabled
            androidx.databinding.ObservableBoolean modelStagingEnabled = null;



            modelJavaLangObjectNull = (model) != (null);
            // With a null presenter or a null stagingEnabled, the toggle changes only the switch
            // and is not recorded anywhere.
            if (modelJavaLangObjectNull) {




                modelStagingEnabled = model.getStagingEnabled();

                modelStagingEnabledJavaLangObjectNull = (modelStagingEnabled) != (null);
                if (modelStagingEnabledJavaLangObjectNull) {




                    modelStagingEnabled.set(((boolean) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same round trip as the staging switch, for model.debugWebViewUrlEnabled. The resulting
     * notification sets bit 0x80 and the switch is re-set under mask 0x181.
     */
    private androidx.databinding.InverseBindingListener mboundView6androidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.debugWebViewUrlEnabled
            //         is model.debugWebViewUrlEnabled.set((java.lang.Boolean) callbackArg_0)
            boolean callbackArg_0 = mboundView6.isChecked();
            // localize variables for thread safety
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            de.renvivex.quizplattform.presenter.DebugPresenter model = mModel;
            // model.debugWebViewUrlEnabled != null
            boolean modelDebugWebViewUrlEnabledJavaLangObjectNull = false;
            // model.debugWebViewUrlEnabled
            androidx.databinding.ObservableBoolean modelDebugWebViewUrlEnabled = null;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {




                modelDebugWebViewUrlEnabled = model.getDebugWebViewUrlEnabled();

                modelDebugWebViewUrlEnabledJavaLangObjectNull = (modelDebugWebViewUrlEnabled) != (null);
                if (modelDebugWebViewUrlEnabledJavaLangObjectNull) {




                    modelDebugWebViewUrlEnabled.set(((boolean) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same round trip for model.debugFriendListViewUrlEnabled. The resulting notification sets bit
     * 0x20 and the switch is re-set under mask 0x121.
     */
    private androidx.databinding.InverseBindingListener mboundView8androidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.debugFriendListViewUrlEnabled
            //         is model.debugFriendListViewUrlEnabled.set((java.lang.Boolean) callbackArg_0)
            boolean callbackArg_0 = mboundView8.isChecked();
            // localize variables for thread safety
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            de.renvivex.quizplattform.presenter.DebugPresenter model = mModel;
            // model.debugFriendListViewUrlEnabled != null
            boolean modelDebugFriendListViewUrlEnabledJavaLangObjectNull = false;
            // model.debugFriendListViewUrlEnabled
            androidx.databinding.ObservableBoolean modelDebugFriendListViewUrlEnabled = null;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {




                modelDebugFriendListViewUrlEnabled = model.getDebugFriendListViewUrlEnabled();

                modelDebugFriendListViewUrlEnabledJavaLangObjectNull = (modelDebugFriendListViewUrlEnabled) != (null);
                if (modelDebugFriendListViewUrlEnabledJavaLangObjectNull) {




                    modelDebugFriendListViewUrlEnabled.set(((boolean) (callbackArg_0)));
                }
            }
        }
    };
    // Structure
    // 0b00000000000000000000000000000001l = model
    // 0b00000000000000000000000000000010l = model.debugWebViewUrl
    // 0b00000000000000000000000000000100l = model.debugFriendListViewUrl
    // 0b00000000000000000000000000001000l = model.debugInfo
    // 0b00000000000000000000000000010000l = model.stagingEnabled
    // 0b00000000000000000000000000100000l = model.debugFriendListViewUrlEnabled
    // 0b00000000000000000000000001000000l = model.countryIsoCodes.displayValue
    // 0b00000000000000000000000010000000l = model.debugWebViewUrlEnabled
    // 0b00000000000000000000000100000000l = invalidate all
    // General
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks root and collects the 11 tagged views into an array indexed 0 to 10, which
     * the private constructor then casts by position. The initial mDirtyFlags of -1L marks
     * everything pending until invalidateAll at the end of construction narrows it to 0x100.
     */
    public ActivityDebugBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityDebugBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 8 is the count of observable local field ids, 0 through 7, used by
        // updateRegistration and onFieldChange below.
        super(bindingComponent, root, 8
            , (android.widget.Button) bindings[3]
            , (android.widget.EditText) bindings[9]
            , (android.widget.EditText) bindings[7]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[2]
            );
        // Each view's binding tag was only a marker for mapBindings, so it is cleared once the
        // view has been captured.
        this.clearWebViewCache.setTag(null);
        this.debugFriendListViewUrl.setTag(null);
        this.debugWebViewUrl.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (de.renvivex.quizplattform.ui.views.ProfilePreferenceSpinner) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView5 = (androidx.appcompat.widget.SwitchCompat) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (androidx.appcompat.widget.SwitchCompat) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (androidx.appcompat.widget.SwitchCompat) bindings[8];
        this.mboundView8.setTag(null);
        this.showCache.setTag(null);
        this.uploadLogs.setTag(null);
        // Stores this binding on the root view so it can be found again from that view.
        setRootTag(root);
        // Guarantees that the first executeBindings pass runs every branch, including the one-time
        // switch listener setup gated on 0x100.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing loses nothing, because every mask tested in
                // executeBindings includes 0x100. For example, 0x100 & 0x121 is nonzero.
                mDirtyFlags = 0x100l;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings clears the bits, and again
            // after any handler below sets one.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.model is accepted. Any other id reports false so the caller
        // knows it was not handled.
        boolean variableSet = true;
        if (BR.model == variableId) {
            // A non-null object that is not a DebugPresenter makes this cast throw
            // ClassCastException, and null clears the model.
            setModel((de.renvivex.quizplattform.presenter.DebugPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable de.renvivex.quizplattform.presenter.DebugPresenter Model) {
        // Moves the id 0 observer onto the new presenter, dropping any registration on the
        // previous one; passing null only drops it. This way only the current model's
        // notifications reach onFieldChange.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x1 alone re-reads every presenter-derived value, since each mask in
            // executeBindings includes it. For example, 0x1 & 0x103 is nonzero, so the web view
            // URL is fetched from the new presenter.
            mDirtyFlags |= 0x1l;
        }
        // Observers of this binding's model property are told the model changed. requestRebind
        // then schedules executeBindings.
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateRegistration, and id n owns bit 1<<n. For example,
        // case 4 (stagingEnabled) sets 0x10. Returning true makes the base class request a rebind,
        // and an unknown id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((de.renvivex.quizplattform.presenter.DebugPresenter) object, fieldId);
            case 1 :
                return onChangeModelDebugWebViewUrl((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeModelDebugFriendListViewUrl((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeModelDebugInfo((de.renvivex.mvplib.util.ObservableString) object, fieldId);
            case 4 :
                return onChangeModelStagingEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeModelDebugFriendListViewUrlEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeModelCountryIsoCodesDisplayValue((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeModelDebugWebViewUrlEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    // field id 0 means that all properties changed
    private boolean onChangeModel(de.renvivex.quizplattform.presenter.DebugPresenter Model, int fieldId) {
        // Only a whole-object notification marks the model dirty. A single presenter property id
        // returns false here, because the observables read from the presenter are registered
        // separately under ids 1 to 7.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1l;
            }
            return true;
        }
        return false;
    }
    /**
     * ObservableField and ObservableBoolean report a set through notifyChange, which uses BR._all,
     * so ordinary value changes pass this check. Bit 0x2 then refreshes only the web view URL text
     * under mask 0x103.
     */
    private boolean onChangeModelDebugWebViewUrl(androidx.databinding.ObservableField<java.lang.String> ModelDebugWebViewUrl, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2l;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 refreshes only the friend list URL text, under mask 0x105.
     */
    private boolean onChangeModelDebugFriendListViewUrl(androidx.databinding.ObservableField<java.lang.String> ModelDebugFriendListViewUrl, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4l;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 refreshes only mboundView1's text, under mask 0x109.
     */
    private boolean onChangeModelDebugInfo(de.renvivex.mvplib.util.ObservableString ModelDebugInfo, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8l;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 re-reads stagingEnabled and re-sets switch 5, under mask 0x111.
     */
    private boolean onChangeModelStagingEnabled(androidx.databinding.ObservableBoolean ModelStagingEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10l;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 re-reads the friend list switch state, under mask 0x121.
     */
    private boolean onChangeModelDebugFriendListViewUrlEnabled(androidx.databinding.ObservableBoolean ModelDebugFriendListViewUrlEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20l;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 re-reads the spinner's selected value but not its item list, which needs 0x1 or
     * 0x100.
     */
    private boolean onChangeModelCountryIsoCodesDisplayValue(androidx.databinding.ObservableField<java.lang.String> ModelCountryIsoCodesDisplayValue, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40l;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 re-reads the web view switch state, under mask 0x181.
     */
    private boolean onChangeModelDebugWebViewUrlEnabled(androidx.databinding.ObservableBoolean ModelDebugWebViewUrlEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80l;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshotting and clearing under the lock means a change arriving while views are updated
        // sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelDebugWebViewUrlGet = null;
        java.lang.String modelDebugFriendListViewUrlGet = null;
        de.renvivex.mvplib.util.ObservableString modelDebugInfo = null;
        boolean stagingEnabledGet = false;
        boolean modelDebugFriendListViewUrlEnabledGet = false;
        androidx.databinding.ObservableField<java.lang.String> modelCountryIsoCodesDisplayValue = null;
        de.renvivex.quizplattform.ui.views.vo.BindValueList<java.lang.String, java.lang.String> modelCountryIsoCodes = null;
        androidx.databinding.ObservableBoolean modelDebugWebViewUrlEnabled = null;
        java.lang.String modelDebugInfoGet = null;
        androidx.databinding.ObservableField<java.lang.String> modelDebugFriendListViewUrl = null;
        java.lang.String modelCountryIsoCodesDisplayValueGet = null;
        androidx.databinding.ObservableBoolean modelStagingEnabled = null;
        boolean modelDebugWebViewUrlEnabledGet = false;
        de.renvivex.quizplattform.presenter.DebugPresenter model = mModel;
        androidx.databinding.ObservableBoolean modelDebugFriendListViewUrlEnabled = null;
        boolean modelJavaLangObjectNull = false;
        androidx.databinding.ObservableField<java.lang.String> modelDebugWebViewUrl = null;
        java.lang.String[] countryIsoCodesGetDisplayValues = null;
        OnClickListenerImpl1 modelOnUploadLogsClickedAndroidViewViewOnClickListener = null;
        OnTextChangedImpl1 modelOnDebugFriendListViewUrlChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged = null;
        OnClickListenerImpl modelOnShowCacheFilesClickedAndroidViewViewOnClickListener = null;
        OnClickListenerImpl2 modelOnClearWebViewCacheClickedAndroidViewViewOnClickListener = null;
        OnTextChangedImpl modelOnDebugWebViewUrlChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged = null;


        // 0x1ff is the union of all nine bits, so any pending work enters this read phase.
        if ((dirtyFlags & 0x1ffl) != 0) {


            // 0x103 means model, debugWebViewUrl, or full invalidate. A lone stagingEnabled toggle
            // (0x10) skips this branch and leaves the URL field untouched.
            if ((dirtyFlags & 0x103l) != 0) {

                    if (model != null) {
                        // read model.debugWebViewUrl
                        modelDebugWebViewUrl = model.getDebugWebViewUrl();
                    }
                    // This runs even when the field is null, so a registration left on the
                    // previous presenter's observable is removed.
                    updateRegistration(1, modelDebugWebViewUrl);


                    if (modelDebugWebViewUrl != null) {
                        // read model.debugWebViewUrl.get()
                        modelDebugWebViewUrlGet = modelDebugWebViewUrl.get();
                    }
            }
            // Same pattern for the friend list URL under id 2; 0x105 adds bit 0x4 to model and
            // invalidate-all.
            if ((dirtyFlags & 0x105l) != 0) {

                    if (model != null) {
                        // read model.debugFriendListViewUrl
                        modelDebugFriendListViewUrl = model.getDebugFriendListViewUrl();
                    }
                    updateRegistration(2, modelDebugFriendListViewUrl);


                    if (modelDebugFriendListViewUrl != null) {
                        // read model.debugFriendListViewUrl.get()
                        modelDebugFriendListViewUrlGet = modelDebugFriendListViewUrl.get();
                    }
            }
            // Same pattern for debugInfo under id 3; 0x109 adds bit 0x8.
            if ((dirtyFlags & 0x109l) != 0) {

                    if (model != null) {
                        // read model.debugInfo
                        modelDebugInfo = model.getDebugInfo();
                    }
                    updateRegistration(3, modelDebugInfo);


                    if (modelDebugInfo != null) {
                        // read model.debugInfo.get()
                        modelDebugInfoGet = modelDebugInfo.get();
                    }
            }
            // Listeners depend only on which presenter is bound, so they are rebuilt only when the
            // model or all bits are set.
            if ((dirtyFlags & 0x101l) != 0) {



                    // read model != null
                    modelJavaLangObjectNull = (model) != (null);
                // With a null model all five listener locals stay null, and the 0x101 block below
                // then passes null to each view, detaching the previous listeners.
                if (modelJavaLangObjectNull) {




                    if (model != null) {
                        // read model.onShowCacheFilesClicked(android.view.View)
                        modelOnShowCacheFilesClickedAndroidViewViewOnClickListener = (((mModelOnShowCacheFilesClickedAndroidViewViewOnClickListener == null) ? (mModelOnShowCacheFilesClickedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mModelOnShowCacheFilesClickedAndroidViewViewOnClickListener).setValue(model));
                    }
                    if (model != null) {
                        // read model.onUploadLogsClicked(android.view.View)
                        modelOnUploadLogsClickedAndroidViewViewOnClickListener = (((mModelOnUploadLogsClickedAndroidViewViewOnClickListener == null) ? (mModelOnUploadLogsClickedAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mModelOnUploadLogsClickedAndroidViewViewOnClickListener).setValue(model));
                    }
                    if (model != null) {
                        // read model.onClearWebViewCacheClicked(android.view.View)
                        modelOnClearWebViewCacheClickedAndroidViewViewOnClickListener = (((mModelOnClearWebViewCacheClickedAndroidViewViewOnClickListener == null) ? (mModelOnClearWebViewCacheClickedAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mModelOnClearWebViewCacheClickedAndroidViewViewOnClickListener).setValue(model));
                    }
                    if (model != null) {
                        // read model::onDebugFriendListViewUrlChanged
                        modelOnDebugFriendListViewUrlChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged = (((mModelOnDebugFriendListViewUrlChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged == null) ? (mModelOnDebugFriendListViewUrlChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged = new OnTextChangedImpl1()) : mModelOnDebugFriendListViewUrlChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged).setValue(model));
                    }
                    if (model != null) {
                        // read model::onDebugWebViewUrlChanged
                        modelOnDebugWebViewUrlChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged = (((mModelOnDebugWebViewUrlChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged == null) ? (mModelOnDebugWebViewUrlChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged = new OnTextChangedImpl()) : mModelOnDebugWebViewUrlChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged).setValue(model));
                    }
                }
            }
            // stagingEnabled is read under id 4; with a null model or observable,
            // stagingEnabledGet stays false.
            if ((dirtyFlags & 0x111l) != 0) {

                    if (model != null) {
                        // read model.stagingEnabled
                        modelStagingEnabled = model.getStagingEnabled();
                    }
                    updateRegistration(4, modelStagingEnabled);


                    if (modelStagingEnabled != null) {
                        // read model.stagingEnabled.get()
                        stagingEnabledGet = modelStagingEnabled.get();
                    }
            }
            // debugFriendListViewUrlEnabled is read under id 5; a missing value leaves the switch
            // unchecked.
            if ((dirtyFlags & 0x121l) != 0) {

                    if (model != null) {
                        // read model.debugFriendListViewUrlEnabled
                        modelDebugFriendListViewUrlEnabled = model.getDebugFriendListViewUrlEnabled();
                    }
                    updateRegistration(5, modelDebugFriendListViewUrlEnabled);


                    if (modelDebugFriendListViewUrlEnabled != null) {
                        // read model.debugFriendListViewUrlEnabled.get()
                        modelDebugFriendListViewUrlEnabledGet = modelDebugFriendListViewUrlEnabled.get();
                    }
            }
            // 0x141 covers the spinner selection. countryIsoCodes itself is not observed, so a
            // replaced list object on the presenter is seen only when bit 0x1, 0x40 or 0x100
            // brings this branch around.
            if ((dirtyFlags & 0x141l) != 0) {

                    if (model != null) {
                        // read model.countryIsoCodes
                        modelCountryIsoCodes = model.getCountryIsoCodes();
                    }

                // The item array is read only for model or full invalidate. A selection change
                // alone (0x40) does not re-read or re-apply the list.
                if ((dirtyFlags & 0x101l) != 0) {

                    if (modelCountryIsoCodes != null) {
                        // read model.countryIsoCodes.getDisplayValues()
                        countryIsoCodesGetDisplayValues = modelCountryIsoCodes.getDisplayValues();
                    }
                }


                    if (modelCountryIsoCodes != null) {
                        // read model.countryIsoCodes.displayValue
                        modelCountryIsoCodesDisplayValue = modelCountryIsoCodes.getDisplayValue();
                    }
                    // The displayValue observable is fetched again and re-registered under id 6,
                    // following whatever countryIsoCodes currently holds.
                    updateRegistration(6, modelCountryIsoCodesDisplayValue);


                    if (modelCountryIsoCodesDisplayValue != null) {
                        // read model.countryIsoCodes.displayValue.get()
                        modelCountryIsoCodesDisplayValueGet = modelCountryIsoCodesDisplayValue.get();
                    }
            }
            // debugWebViewUrlEnabled is read under id 7; 0x181 adds bit 0x80 to model and
            // invalidate-all.
            if ((dirtyFlags & 0x181l) != 0) {

                    if (model != null) {
                        // read model.debugWebViewUrlEnabled
                        modelDebugWebViewUrlEnabled = model.getDebugWebViewUrlEnabled();
                    }
                    updateRegistration(7, modelDebugWebViewUrlEnabled);


                    if (modelDebugWebViewUrlEnabled != null) {
                        // read model.debugWebViewUrlEnabled.get()
                        modelDebugWebViewUrlEnabledGet = modelDebugWebViewUrlEnabled.get();
                    }
            }
        }
        // Click listeners, text watchers and the spinner items are reapplied together on model or
        // full invalidate. With a null model each receives null.
        if ((dirtyFlags & 0x101l) != 0) {

            this.clearWebViewCache.setOnClickListener(modelOnClearWebViewCacheClickedAndroidViewViewOnClickListener);
            // Only the on-text-changed callback is supplied; the before, after and inverse slots
            // are null. Typing therefore reaches the presenter's method, but no observable is
            // written back by this watcher.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.debugFriendListViewUrl, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, modelOnDebugFriendListViewUrlChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.debugWebViewUrl, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, modelOnDebugWebViewUrlChangedAndroidxDatabindingAdaptersTextViewBindingAdapterOnTextChanged, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, (androidx.databinding.InverseBindingListener)null);
            this.mboundView10.setValues(countryIsoCodesGetDisplayValues);
            this.showCache.setOnClickListener(modelOnShowCacheFilesClickedAndroidViewViewOnClickListener);
            this.uploadLogs.setOnClickListener(modelOnUploadLogsClickedAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x105l) != 0) {

            // The adapter leaves the field alone when the text already matches, so echoing back
            // the value just typed does not reset it.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.debugFriendListViewUrl, modelDebugFriendListViewUrlGet);
        }
        if ((dirtyFlags & 0x103l) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.debugWebViewUrl, modelDebugWebViewUrlGet);
        }
        if ((dirtyFlags & 0x109l) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, modelDebugInfoGet);
        }
        if ((dirtyFlags & 0x141l) != 0) {

            // The current display value and the inverse listener are passed together each time
            // mask 0x141 matches. A null chain passes null as the value.
            ViewBindings.bindProfilePreferenceSpinnerData(this.mboundView10, modelCountryIsoCodesDisplayValueGet, mboundView10selectedValueAttrChanged);
        }
        if ((dirtyFlags & 0x111l) != 0) {

            // stagingEnabledGet defaults to false, so a null model or observable shows the switch
            // unchecked.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView5, stagingEnabledGet);
        }
        // Switch listeners are attached only on a full invalidate. They read mModel when fired, so
        // swapping the presenter needs no reattachment.
        if ((dirtyFlags & 0x100l) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.mboundView5, (android.widget.CompoundButton.OnCheckedChangeListener)null, mboundView5androidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.mboundView6, (android.widget.CompoundButton.OnCheckedChangeListener)null, mboundView6androidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.mboundView8, (android.widget.CompoundButton.OnCheckedChangeListener)null, mboundView8androidCheckedAttrChanged);
        }
        if ((dirtyFlags & 0x181l) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView6, modelDebugWebViewUrlEnabledGet);
        }
        if ((dirtyFlags & 0x121l) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView8, modelDebugFriendListViewUrlEnabledGet);
        }
    }
    // Listener Stub Implementations

    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Set by setValue from executeBindings and replaced on every model rebind.
         */
        private de.renvivex.quizplattform.presenter.DebugPresenter value;
        @Override
        public void onClick(android.view.View arg0) {
            // value is never null here, because setValue only hands this listener out when it
            // holds a presenter.
            value.onShowCacheFilesClicked(arg0); 
        }

        public OnClickListenerImpl setValue(de.renvivex.quizplattform.presenter.DebugPresenter value) {
            this.value = value;
            // Returning null for a null presenter means the view receives no listener rather than
            // one holding null.
            return value == null ? null : this;
        }
    }
    /**
     * Forwards the upload-logs button click to the bound presenter.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private de.renvivex.quizplattform.presenter.DebugPresenter value;
        @Override
        public void onClick(android.view.View arg0) {
            value.onUploadLogsClicked(arg0); 
        }

        public OnClickListenerImpl1 setValue(de.renvivex.quizplattform.presenter.DebugPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
    /**
     * Forwards the clear-cache button click to the bound presenter.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private de.renvivex.quizplattform.presenter.DebugPresenter value;
        @Override
        public void onClick(android.view.View arg0) {
            value.onClearWebViewCacheClicked(arg0); 
        }

        public OnClickListenerImpl2 setValue(de.renvivex.quizplattform.presenter.DebugPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
    /**
     * Forwards the friend list URL field's text changes, with start, before and count, to the
     * presenter.
     */
    public static class OnTextChangedImpl1 implements androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged{
        private de.renvivex.quizplattform.presenter.DebugPresenter value;
        @Override
        public void onTextChanged(java.lang.CharSequence arg0, int arg1, int arg2, int arg3) {
            value.onDebugFriendListViewUrlChanged(arg0, arg1, arg2, arg3); 
        }

        public OnTextChangedImpl1 setValue(de.renvivex.quizplattform.presenter.DebugPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
    /**
     * Forwards the web view URL field's text changes, with start, before and count, to the
     * presenter.
     */
    public static class OnTextChangedImpl implements androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged{
        private de.renvivex.quizplattform.presenter.DebugPresenter value;
        @Override
        public void onTextChanged(java.lang.CharSequence arg0, int arg1, int arg2, int arg3) {
            value.onDebugWebViewUrlChanged(arg0, arg1, arg2, arg3); 
        }

        public OnTextChangedImpl setValue(de.renvivex.quizplattform.presenter.DebugPresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
    }
}
