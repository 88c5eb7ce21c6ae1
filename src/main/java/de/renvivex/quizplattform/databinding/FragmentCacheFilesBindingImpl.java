/*
 * Keeps the debug cache-files screen in step with a DebugCacheFilePresenter. The presenter and
 * three of its fields (file content text, a content-visible flag and the directory item list) are
 * watched in four slots, and a change to any of them sets a dirty bit. executeBindings takes those
 * bits and updates only the affected views: the delete button's listener, the list's click target
 * and items, the text view's text, and the visibility of list and text. The list gets the negated
 * visible flag and the text view gets the flag itself, so both follow that one value.
 */
package de.renvivex.quizplattform.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.renvivex.mvplib.util.ObservableString;
import de.renvivex.quizplattform.BR;
import de.renvivex.quizplattform.presenter.DebugCacheFilePresenter;
import de.renvivex.quizplattform.presenter.models.DebugDirectoryItemPresenter;
import de.renvivex.quizplattform.utils.ViewBindings;

public class FragmentCacheFilesBindingImpl extends FragmentCacheFilesBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No views are found by id alone. The four slots of the bindings array hold the root
        // layout, the delete button, the list and the text view.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    // variables
    private OnClickListenerImpl mPresenterOnDeleteButtonClickAndroidViewViewOnClickListener;

    public FragmentCacheFilesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentCacheFilesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 watched slots: presenter, mFileContent, mFileContentVisible and mDirectoryItems.
        super(bindingComponent, root, 4
            , (android.widget.Button) bindings[1]
            );
        this.buttonCacheFiesDelete.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (androidx.recyclerview.widget.RecyclerView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is in every mask that executeBindings tests (0x11, 0x13, 0x15, 0x19), so
                // this one bit refreshes all views.
                mDirtyFlags = 0x10L;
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
        if (BR.presenter == variableId) {
            setPresenter((DebugCacheFilePresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(@Nullable DebugCacheFilePresenter Presenter) {
        // Slot 0 watches the presenter itself. Bit 0x1 is in every mask, so setting a presenter
        // re-reads all of its fields.
        updateRegistration(0, Presenter);
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, and returning true makes the
        // library schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangePresenter((DebugCacheFilePresenter) object, fieldId);
            case 1 :
                return onChangePresenterMFileContent((ObservableString) object, fieldId);
            case 2 :
                return onChangePresenterMFileContentVisible((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangePresenterMDirectoryItems((androidx.databinding.ObservableList) object, fieldId);
        }
        return false;
    }
    private boolean onChangePresenter(DebugCacheFilePresenter Presenter, int fieldId) {
        // Only BR._all marks the bit, and other property ids return false. The three handlers
        // below follow the same rule.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePresenterMFileContent(ObservableString PresenterMFileContent, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePresenterMFileContentVisible(androidx.databinding.ObservableBoolean PresenterMFileContentVisible, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePresenterMDirectoryItems(androidx.databinding.ObservableList<DebugDirectoryItemPresenter> PresenterMDirectoryItems, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes a snapshot and clears it under the lock, so changes made during this pass are
            // kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean presenterMFileContentVisibleGet = false;
        java.lang.String presenterMFileContentGet = null;
        androidx.databinding.ObservableList<DebugDirectoryItemPresenter> presenterMDirectoryItems = null;
        androidx.databinding.ObservableBoolean presenterMFileContentVisible = null;
        ObservableString presenterMFileContent = null;
        DebugCacheFilePresenter presenter = mPresenter;
        boolean booleanPresenterMFileContentVisibleGet = false;
        android.view.View.OnClickListener presenterOnDeleteButtonClickAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x1fL) != 0) {


            // With a null presenter this branch is skipped and the button gets a null listener.
            if ((dirtyFlags & 0x11L) != 0) {
                if (presenter != null) {
                    // read Presenter::onDeleteButtonClick
                    presenterOnDeleteButtonClickAndroidViewViewOnClickListener = ((mPresenterOnDeleteButtonClickAndroidViewViewOnClickListener == null) ? (mPresenterOnDeleteButtonClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mPresenterOnDeleteButtonClickAndroidViewViewOnClickListener).setValue(presenter);
                }
            }
            // Fields are read directly off the presenter. Re-registering slot 1 follows a replaced
            // mFileContent object and drops the watch when the presenter is null.
            if ((dirtyFlags & 0x13L) != 0) {
                if (presenter != null) {
                    // read Presenter::mFileContent
                    presenterMFileContent = presenter.mFileContent;
                }
                updateRegistration(1, presenterMFileContent);


                if (presenterMFileContent != null) {
                    // read Presenter::mFileContent.get()
                    presenterMFileContentGet = presenterMFileContent.get();
                }
            }
            // Mask 0x15 covers the presenter, mFileContentVisible and full invalidation. The
            // negated value drives the list and the plain value drives the text view, so with the
            // flag true the list gets false and the text view gets true.
            if ((dirtyFlags & 0x15L) != 0) {
                if (presenter != null) {
                    // read Presenter::mFileContentVisible
                    presenterMFileContentVisible = presenter.mFileContentVisible;
                }
                updateRegistration(2, presenterMFileContentVisible);


                if (presenterMFileContentVisible != null) {
                    // read Presenter::mFileContentVisible.get()
                    presenterMFileContentVisibleGet = presenterMFileContentVisible.get();
                }


                // read !Presenter::mFileContentVisible.get()
                booleanPresenterMFileContentVisibleGet = !presenterMFileContentVisibleGet;
            }
            // Only the list reference is read here, and slot 3 moves its watch to the list the
            // presenter now holds.
            if ((dirtyFlags & 0x19L) != 0) {
                if (presenter != null) {
                    // read Presenter::mDirectoryItems
                    presenterMDirectoryItems = presenter.mDirectoryItems;
                }
                updateRegistration(3, presenterMDirectoryItems);
            }
        }
        if ((dirtyFlags & 0x11L) != 0) {

                this.buttonCacheFiesDelete.setOnClickListener(presenterOnDeleteButtonClickAndroidViewViewOnClickListener);
                // The presenter itself is passed as the list's item click target. It is set again
                // only when the presenter changes or on full invalidation.
                de.renvivex.mvplib.bindings.RecyclerViewBindings.setOnItemClickListener(this.mboundView2, presenter);
        }
        if ((dirtyFlags & 0x15L) != 0) {

                this.mboundView2.setVisibility(ViewBindings.convertBooleanToVisibility(booleanPresenterMFileContentVisibleGet));
                this.mboundView3.setVisibility(ViewBindings.convertBooleanToVisibility(presenterMFileContentVisibleGet));
        }
        if ((dirtyFlags & 0x19L) != 0) {

                // The adapter is named by its full class name and handed to setItemsWithClass
                // along with the list, which is null when there is no presenter.
                de.renvivex.mvplib.bindings.RecyclerViewBindings.setItemsWithClass(this.mboundView2, presenterMDirectoryItems, "de.renvivex.quizplattform.ui.adapters.DebugDirectoryRecyclerAdapter");
        }
        if ((dirtyFlags & 0x13L) != 0) {

                // A null string (no presenter or no mFileContent) goes straight to setText.
                androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, presenterMFileContentGet);
        }
    }
    /**
     * setValue returns the listener only for a non-null presenter and returns null otherwise, so
     * its result can serve as the listener without a separate null check.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private DebugCacheFilePresenter value;
        public OnClickListenerImpl setValue(DebugCacheFilePresenter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onDeleteButtonClick(arg0); 
        }
    }
    /**
     * Starts with all bits set, but the constructor's invalidateAll sets it to 0x10. Only bits 0x1
     * to 0x10 are used.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Presenter
        flag 1 (0x2L): Presenter.mFileContent
        flag 2 (0x4L): Presenter.mFileContentVisible
        flag 3 (0x8L): Presenter.mDirectoryItems
        flag 4 (0x10L): null
    flag mapping end*/
}
