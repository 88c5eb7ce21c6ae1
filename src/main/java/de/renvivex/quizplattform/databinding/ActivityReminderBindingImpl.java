/*
 * Concrete binding for activity_reminder that keeps two switches in step with a ReminderPresenter
 * and routes their clicks back to it. setModel and the observers on the presenter and its two
 * ObservableBoolean fields set bits in mDirtyFlags. executeBindings later takes and clears those
 * bits and updates only the views whose bits are set, re-registering observers on the fields it
 * reads. Clicks reach the presenter through two OnClickListener objects that call
 * _internalCallbackOnClick with their source id.
 */
package de.renvivex.quizplattform.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.renvivex.quizplattform.BR;
import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.generated.callback.OnClickListener;
import de.renvivex.quizplattform.presenter.ReminderPresenter;

public class ActivityReminderBindingImpl extends ActivityReminderBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the ScrollView root and slots 1 and 2 are the switches, so the views with ids
        // start at slot 3.
        sViewsWithIds.put(R.id.container, 3);
        sViewsWithIds.put(R.id.game_shows_group_divider, 4);
        sViewsWithIds.put(R.id.notifications_group_divider, 5);
    }
    // views
    @NonNull
    private final ScrollView mboundView0;
    /**
     * Push switch: its checked state follows model.pushEnabled, and a click on it reaches
     * pushClicked.
     */
    @NonNull
    private final SwitchCompat mboundView1;
    /**
     * Calendar switch: its checked state follows model.calendarEnabled, and a click on it reaches
     * calendarClicked.
     */
    @NonNull
    private final SwitchCompat mboundView2;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    /**
     * Each listener carries a source id, 1 for mCallback11 and 2 for mCallback12, which
     * _internalCallbackOnClick switches on.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    private long mDirtyFlags = -1L;

    public ActivityReminderBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: the root, the two switches and the three views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityReminderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 observed slots: 0 for the presenter, 1 for calendarEnabled and 2 for pushEnabled,
        // matching the cases in onFieldChange.
        super(bindingComponent, root, 3
            , (LinearLayout) bindings[3]
            , (View) bindings[4]
            , (View) bindings[5]
            );
        // The switch fields are assigned before invalidateAll requests a rebind, because
        // executeBindings writes to them.
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (SwitchCompat) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (SwitchCompat) bindings[2];
        this.mboundView2.setTag(null);

        setRootTag(root);
        // listeners
        mCallback12 = new OnClickListener(this, 2);
        // Built once and attached to the switches only on a pass where bit 0x8 is set.
        mCallback11 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 0x8, yet every update still runs, because the masks 0xb and 0xd
                // both contain 0x8. This is also the only path that attaches the click listeners.
                mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than BR.model is rejected with false.
        if (BR.model == variableId) {
            setModel((ReminderPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable ReminderPresenter Model) {
        // Moves the slot 0 observer to the new presenter and drops the one on the old presenter,
        // so later change reports come from the current model.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x1 is in both 0xb and 0xd, so a new model refreshes both switches but does not
            // re-attach the listeners.
            mDirtyFlags |= 0x1L;
        }
        // Lets observers of this binding know that the model variable changed.
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration; an unknown slot returns
        // false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((ReminderPresenter) object, fieldId);
            case 1 :
                return onChangeModelCalendarEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeModelPushEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(ReminderPresenter Model, int fieldId) {
        // Only a change reported as BR._all marks the model dirty; a report for a single property
        // returns false and marks nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelCalendarEnabled(androidx.databinding.ObservableBoolean ModelCalendarEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // ObservableBoolean reports its changes with BR._all, so a set() on
                    // calendarEnabled lands here and dirties only the calendar switch.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelPushEnabled(androidx.databinding.ObservableBoolean ModelPushEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Same rule for pushEnabled with bit 0x4, which only the 0xd mask covers.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Because the bits are copied and cleared under the lock, a change that arrives while
            // the views are updated sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableBoolean modelPushEnabled = null;
        androidx.databinding.ObservableBoolean modelCalendarEnabled = null;
        boolean modelCalendarEnabledGet = false;
        boolean modelPushEnabledGet = false;
        de.renvivex.quizplattform.presenter.ReminderPresenter model = mModel;

        if ((dirtyFlags & 0xfL) != 0) {



                // 0xb is model, calendarEnabled or the initial bit. For example, after only
                // calendarEnabled.set(true) the flags are 0x2: this block runs, while the push
                // block is skipped because 0xd & 0x2 is 0.
                if ((dirtyFlags & 0xbL) != 0) {

                        if (model != null) {
                            // read model.calendarEnabled
                            modelCalendarEnabled = model.getCalendarEnabled();
                        }
                        // Registers slot 1 on the field just read, or clears it when the model is
                        // null, so a replaced presenter's old field stops reporting.
                        updateRegistration(1, modelCalendarEnabled);


                        // With no model or no field, the value stays false and the switch is shown
                        // unchecked.
                        if (modelCalendarEnabled != null) {
                            // read model.calendarEnabled.get()
                            modelCalendarEnabledGet = modelCalendarEnabled.get();
                        }
                }
                if ((dirtyFlags & 0xdL) != 0) {

                        if (model != null) {
                            // read model.pushEnabled
                            modelPushEnabled = model.getPushEnabled();
                        }
                        // Slot 2 follows the push field in the same way, clearing the registration
                        // when there is nothing to observe.
                        updateRegistration(2, modelPushEnabled);


                        if (modelPushEnabled != null) {
                            // read model.pushEnabled.get()
                            modelPushEnabledGet = modelPushEnabled.get();
                        }
                }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {

            // The push switch is updated under the same 0xd mask that guarded reading its value,
            // so the value is never a stale default.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView1, modelPushEnabledGet);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            this.mboundView1.setOnClickListener(mCallback11);
            this.mboundView2.setOnClickListener(mCallback12);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView2, modelCalendarEnabledGet);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // model
        de.renvivex.quizplattform.presenter.ReminderPresenter model = mModel;
        // model != null
        boolean modelJavaLangObjectNull = false;



        // The model is copied to a local first, so the null check and the call use the same object
        // even if setModel runs in between.
        modelJavaLangObjectNull = (model) != (null);
        // With no model the click is dropped; a source id other than 1 or 2 also does nothing.
        if (modelJavaLangObjectNull) {




            switch(sourceId) {
                // Id 2 belongs to mCallback12 on the calendar switch, and id 1 belongs to
                // mCallback11 on the push switch.
                case 2: {
                    // model.calendarClicked()
                    model.calendarClicked();
                    break;
                }
                case 1: {
                    // model.pushClicked()
                    model.pushClicked();
                    break;
                }
            }
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): model.calendarEnabled
        flag 2 (0x4L): model.pushEnabled
        flag 3 (0x8L): null
    flag mapping end*/
}
