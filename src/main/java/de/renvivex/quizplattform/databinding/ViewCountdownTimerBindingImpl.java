/*
 * Builds the view_countdown_timer binding from several root views rather than one. It binds no
 * variables and watches nothing, so executeBindings only clears the dirty flags. Its real work is
 * finding views: sViewsWithIds maps the left, middle and right ids to slots 2 to 4, while slots 0
 * and 1 hold the timer and liveBtn.
 */
package de.renvivex.quizplattform.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.renvivex.quizplattform.R;

public class ViewCountdownTimerBindingImpl extends ViewCountdownTimerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views found only by id go in this map with their slot index; slots 0 and 1 are not in
        // it.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.left, 2);
        sViewsWithIds.put(R.id.middle, 3);
        sViewsWithIds.put(R.id.right, 4);
    }

    public ViewCountdownTimerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // 5 slots are collected across all roots.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 5, sIncludes, sViewsWithIds));
    }
    private ViewCountdownTimerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // roots[0] becomes the binding's root; the slot order differs from the parameter order,
        // with 2 left, 1 liveBtn, 3 middle, 4 right and 0 timer.
        super(bindingComponent, roots[0], 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[0]
        );
        // Only the views in slots 0 and 1 have their tags cleared; the id-mapped views are not
        // touched here.
        this.liveBtn.setTag(null);
        this.timer.setTag(null);
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is watched, so no change notification can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is all a pass does, so hasPendingBindings turns false after the
            // first one.
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
