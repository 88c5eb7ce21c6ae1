/*
 * Concrete binding for fragment_winner_tool. It maps the root FrameLayout, the web view and the
 * splash image into a 3-slot array, passes the last two to the base class, and accepts a
 * WinnerToolPresenter as its model variable. No view reads from the model, so executeBindings only
 * clears the dirty flags and setModel just stores the presenter.
 */
package de.renvivex.quizplattform.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.renvivex.quizplattform.BR;
import de.renvivex.quizplattform.R;

public class FragmentWinnerToolBindingImpl extends FragmentWinnerToolBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // web_view goes to slot 1 and splash_image to slot 2; slot 0 is the root FrameLayout.
        sViewsWithIds.put(R.id.web_view, 1);
        sViewsWithIds.put(R.id.splash_image, 2);
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;

    public FragmentWinnerToolBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentWinnerToolBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, the id 0 that onFieldChange routes to onChangeModel; the splash image
        // (slot 2) precedes the web view (slot 1) to match the superclass's parameter order.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[2]
            , (de.renvivex.webcontainer.views.MultiTouchDisabledWebView) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Per the flag mapping, 0x2 is the full-refresh flag and 0x1 belongs to the model.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
        // Any id other than BR.model is reported as not set.
        if (BR.model == variableId) {
            setModel((de.renvivex.quizplattform.presenter.WinnerToolPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable de.renvivex.quizplattform.presenter.WinnerToolPresenter Model) {
        // Stores the presenter without registering it, setting a flag or requesting a rebind;
        // executeBindings would read nothing from it anyway.
        this.mModel = Model;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only id handled; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((de.renvivex.quizplattform.presenter.WinnerToolPresenter) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(de.renvivex.quizplattform.presenter.WinnerToolPresenter Model, int fieldId) {
        // Only a whole-object change (BR._all) sets the model flag and asks for a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears both flags; no view depends on either.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
