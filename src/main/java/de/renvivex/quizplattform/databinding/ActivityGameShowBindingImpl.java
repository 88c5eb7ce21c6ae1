/*
 * Concrete binding for activity_game_show that only looks up views and holds them, since the
 * layout binds no variables or observables. The public constructor lets mapBindings fill a
 * four-slot array from the root and the id table, and the private constructor passes those slots
 * to the superclass fields. invalidateAll sets a single dirty bit and schedules a rebind, and
 * executeBindings just clears that bit again.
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

public class ActivityGameShowBindingImpl extends ActivityGameShowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root view, which becomes gameShowRootContainer, so the views with ids take
        // slots 1 to 3 and the indexes here must match the casts below.
        sViewsWithIds.put(R.id.drawer_layout, 1);
        sViewsWithIds.put(R.id.content_container, 2);
        sViewsWithIds.put(R.id.menu_drawer_behind_surface_view_fix, 3);
    }

    /**
     * Starts with every bit set, so the binding counts as pending from construction until
     * executeBindings clears it.
     */
    private long mDirtyFlags = -1L;

    public ActivityGameShowBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the slot count: the root plus the three ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityGameShowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[2]
            , (DrawerLayout) bindings[1]
            , (FrameLayout) bindings[0]
            , (FrameLayout) bindings[3]
            );
        this.gameShowRootContainer.setTag(null);

        // Ties this binding to the root view, so DataBindingUtil.getBinding on that view returns
        // this object.
        setRootTag(root);
        // Leaves one dirty bit set and asks for a rebind, so hasPendingBindings stays true until
        // the first pass runs.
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
            // Only clears the flag; no expression in this layout writes to a view.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
