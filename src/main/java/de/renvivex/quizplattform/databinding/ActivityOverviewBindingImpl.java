/*
 * Concrete binding for activity_overview whose whole work is mapping views once and keeping them,
 * as the layout has no variables. mapBindings walks the root into a three-slot array using
 * sViewsWithIds, and the private constructor casts each slot into the matching superclass field. A
 * single dirty bit is raised by invalidateAll and dropped by executeBindings, which writes nothing
 * to the views.
 */
package de.renvivex.quizplattform.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.ui.views.CustomToolbar;

public class ActivityOverviewBindingImpl extends ActivityOverviewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The root drawer sits in slot 0, so fragment_container gets slot 1 and action_bar slot 2;
        // the casts in the private constructor depend on these numbers.
        sViewsWithIds.put(R.id.fragment_container, 1);
        sViewsWithIds.put(R.id.action_bar, 2);
    }

    /**
     * All bits set, so hasPendingBindings reports true from the moment the object exists until the
     * first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public ActivityOverviewBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root drawer plus the two ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityOverviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CustomToolbar) bindings[2]
            , (DrawerLayout) bindings[0]
            , (FrameLayout) bindings[1]
            );
        // drawerLayout is the root view from slot 0, so its tag is cleared here.
        this.drawerLayout.setTag(null);

        // Stores this binding on the root view so DataBindingUtil.getBinding can return it for
        // that view.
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
            // Clearing the bit is all that happens, since no binding expression targets these
            // views.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
