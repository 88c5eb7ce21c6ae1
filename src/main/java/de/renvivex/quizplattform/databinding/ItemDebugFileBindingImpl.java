/*
 * Shows a DebugDirectoryItemPresenter's observable directory name in a single TextView inside a
 * LinearLayout row. setItem and change notifications from the item or its mDirectoryName set bits
 * in mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * lock, reads item.mDirectoryName, moves watch slot 1 onto that observable and writes its current
 * string to the TextView. Slot 0 watches the item itself.
 */
package de.renvivex.quizplattform.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.renvivex.quizplattform.BR;

public class ItemDebugFileBindingImpl extends ItemDebugFileBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.LinearLayout container;
    @NonNull
    private final android.widget.TextView directoryNameView;

    public ItemDebugFileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 2 views from the root's tree with no includes and no id map; index
        // 0 is the container and index 1 the name view, which the private constructor reads by
        // position.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemDebugFileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of watch slots used with updateRegistration: 0 for the item, 1 for its
        // mDirectoryName observable.
        super(bindingComponent, root, 2
        );
        this.container = (android.widget.LinearLayout) bindings[0];
        this.container.setTag(null);
        this.directoryNameView = (android.widget.TextView) bindings[1];
        this.directoryNameView.setTag(null);
        setRootTag(root);
        // Marking the binding dirty makes the first executeBindings run even if setItem is never
        // called, which leaves the TextView with null text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment replaces any pending bits with 0x4 alone; executeBindings tests
                // the mask 0x7, so this single bit is enough for a full pass.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit counts as pending, including the all-ones starting value of
            // mDirtyFlags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the item variable is accepted; any other id returns false so the caller learns this
        // layout doesn't declare it.
        if (BR.item == variableId) {
            setItem((de.renvivex.quizplattform.presenter.models.DebugDirectoryItemPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable de.renvivex.quizplattform.presenter.models.DebugDirectoryItemPresenter Item) {
        // Moves watch slot 0 onto the new item, so its later change notifications reach
        // onFieldChange with localFieldId 0.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((de.renvivex.quizplattform.presenter.models.DebugDirectoryItemPresenter) object, fieldId);
            case 1 :
                return onChangeItemMDirectoryName((de.renvivex.mvplib.util.ObservableString) object, fieldId);
        }
        return false;
    }
    /**
     * Only whole-object notifications (BR._all) mark flag 0x1 and return true; notifications for
     * single property ids return false and cause no rebind.
     */
    private boolean onChangeItem(de.renvivex.quizplattform.presenter.models.DebugDirectoryItemPresenter Item, int fieldId) {
        // 0 stands for a change of all properties
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule for the name observable, which marks flag 0x2.
     */
    private boolean onChangeItemMDirectoryName(de.renvivex.mvplib.util.ObservableString ItemMDirectoryName, int fieldId) {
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
        // Copying and clearing under the lock means a change arriving during the rest of this pass
        // sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemMDirectoryNameGet = null;
        de.renvivex.mvplib.util.ObservableString itemMDirectoryName = null;
        de.renvivex.quizplattform.presenter.models.DebugDirectoryItemPresenter item = mItem;

        // 0x7 covers all three flags, so a new item, a name change and a full invalidation take
        // the same path.
        if ((dirtyFlags & 0x7L) != 0) {



                if (item != null) {
                    // read item.mDirectoryName
                    itemMDirectoryName = item.mDirectoryName;
                }
                // Re-registering on every pass keeps slot 1 on the current item's mDirectoryName;
                // with no item the slot is given null.
                updateRegistration(1, itemMDirectoryName);


                // Example: with no item, or an item whose mDirectoryName is null,
                // itemMDirectoryNameGet stays null and the TextView is cleared.
                if (itemMDirectoryName != null) {
                    // read item.mDirectoryName.get()
                    itemMDirectoryNameGet = itemMDirectoryName.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            TextViewBindingAdapter.setText(this.directoryNameView, itemMDirectoryNameGet);
        }
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll overwrites this with 0x4.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): item.mDirectoryName
        flag 2 (0x4L): null
    flag mapping end*/
}
