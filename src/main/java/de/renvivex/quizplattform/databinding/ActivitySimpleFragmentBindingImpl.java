/*
 * Concrete binding for activity_simple_fragment that maps its views once and holds them, since the
 * layout has no variables. mapBindings fills a three-slot array from the root and sViewsWithIds,
 * and the private constructor casts the slots into the inherited fields. invalidateAll raises one
 * dirty bit and requests a rebind, and executeBindings only lowers it because no view receives a
 * value.
 */
package de.renvivex.quizplattform.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.ui.views.CustomToolbar;

public class ActivitySimpleFragmentBindingImpl extends ActivitySimpleFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The root FrameLayout occupies slot 0, so content_container takes slot 1 and action_bar
        // slot 2, matching the casts below.
        sViewsWithIds.put(R.id.content_container, 1);
        sViewsWithIds.put(R.id.action_bar, 2);
    }

    /**
     * Every bit set, so the binding reports pending work until executeBindings first clears it.
     */
    private long mDirtyFlags = -1L;

    public ActivitySimpleFragmentBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root and the two views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivitySimpleFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CustomToolbar) bindings[2]
            , (FrameLayout) bindings[1]
            , (FrameLayout) bindings[0]
            );
        // this.root is the FrameLayout field from slot 0, while the bare root on the next line is
        // the constructor's View parameter. Both name the same top view, only with different
        // types.
        this.root.setTag(null);

        // Records this binding on the root view, where DataBindingUtil.getBinding looks it up.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only the flag is cleared; nothing in this layout is bound to data.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
