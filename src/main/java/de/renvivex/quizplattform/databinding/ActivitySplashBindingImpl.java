/*
 * setModel watches the presenter in observed slot 0. Each executeBindings run re-registers the
 * presenter's connectionDelayVisible observable in slot 1. Changes on either slot set a bit in
 * mDirtyFlags, and each change requests a rebind. executeBindings takes and clears the bits under
 * the lock, reads the boolean and sets the text view's visibility from it.
 */
package de.renvivex.quizplattform.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import de.renvivex.quizplattform.BR;
import de.renvivex.quizplattform.presenter.SplashPresenter;
import de.renvivex.quizplattform.utils.ViewBindings;

/**
 * Binds a SplashPresenter to the splash layout: the connection-delay text is shown while
 * model.connectionDelayVisible is set. The connection error is handled by SplashActivity itself.
 */
public class ActivitySplashBindingImpl extends ActivitySplashBinding  {

    /**
     * There are no included layouts and no views with plain ids, so mapBindings finds the two
     * views only through their binding tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final TextView mboundView1;

    public ActivitySplashBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root and the delay text, both found through their layout tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ActivitySplashBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed local fields: slot 0 the model, slot 1 its connectionDelayVisible.
        super(bindingComponent, root, 2
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        // The binding tags served only to locate the views and are cleared here. setRootTag then
        // stores this binding on the root, so DataBindingUtil.getBinding can find it from there.
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting flags with the full-rebind bit and schedules the first
        // binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind flag; it lies inside every mask in executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including one set by a change that has not yet been
        // bound.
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
        // Only BR.model belongs to this layout. For any other id the method returns false, which
        // tells the caller that the variable was not used.
        if (BR.model == variableId) {
            setModel((SplashPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable SplashPresenter Model) {
        // Drops the listener on the previous presenter and watches the new one; a null model only
        // unregisters.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            // 0x1 lies inside the 0x7 mask, so the next pass rereads connectionDelayVisible from
            // the new model.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 for the presenter, 1 for its
        // ObservableBoolean.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((SplashPresenter) object, fieldId);
            case 1 :
                return onChangeModelConnectionDelayVisible((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(SplashPresenter Model, int fieldId) {
        // Only a whole-object change (BR._all) marks the model dirty. A change reported for a
        // single property id returns false and leaves the view as it is.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelConnectionDelayVisible(ObservableBoolean ModelConnectionDelayVisible, int fieldId) {
        // ObservableBoolean.set reports a new value as BR._all, so each actual change of the value
        // sets bit 0x2.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are taken and cleared under the lock. A change that arrives during this pass
            // sets fresh bits and schedules another pass, so it is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableBoolean modelConnectionDelayVisible = null;
        boolean modelConnectionDelayVisibleGet = false;
        SplashPresenter model = mModel;

        // 0x7 covers all three bits, so any change rebinds the view. Example: only the boolean
        // changed, flags are 0x2, and 0x2 & 0x7 = 0x2, which is not 0.
        if ((dirtyFlags & 0x7L) != 0) {

                if (model != null) {
                    // read model.connectionDelayVisible
                    modelConnectionDelayVisible = model.getConnectionDelayVisible();
                }
                // Re-registered on every pass: after setModel swaps the presenter, the new
                // presenter's observable is watched and the old one is dropped. A null model
                // unregisters slot 1.
                updateRegistration(1, modelConnectionDelayVisible);


                // With no model or no observable the text stays hidden.
                if (modelConnectionDelayVisible != null) {
                    // read model.connectionDelayVisible.get()
                    modelConnectionDelayVisibleGet = modelConnectionDelayVisible.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

                // Runs on the same mask, so with no model or no observable the visibility is set
                // from false.
                this.mboundView1.setVisibility(ViewBindings.convertBooleanToVisibility(modelConnectionDelayVisibleGet));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): model.connectionDelayVisible
        flag 2 (0x4L): null
    flag mapping end*/
}
