/*
 * Turns a MainMenuDialogPresenter into view state for the main menu and routes the two button
 * clicks back to it. setPresenter and the observer callbacks only set bits in mDirtyFlags and
 * request a rebind. executeBindings later snapshots and clears those bits under the lock, then
 * applies just the groups whose bits were set. Two observables are tracked: the presenter in slot
 * 0, and its items list in slot 1, which is re-registered whenever the items are read. Click
 * listeners are created once in the constructor and attached only on a full rebind.
 */
package de.renvivex.quizplattform.databinding;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import de.renvivex.quizplattform.BR;
import de.renvivex.quizplattform.presenter.MainMenuDialogPresenter;
import de.renvivex.quizplattform.presenter.models.MainMenuItemPresenter;
import de.renvivex.quizplattform.ui.MainMenuTheme;
import de.renvivex.quizplattform.utils.ViewBindings;

/**
 * Binds a MainMenuDialogPresenter to the main menu: theme backgrounds and close button colour, the
 * entry list (MainMenuAdapter, clicks to the presenter), the bottom piece and the debug entry. The
 * class also receives the click callbacks, so a click reaches whichever presenter is set at click
 * time.
 */
public class FragmentMainMenuBindingImpl extends FragmentMainMenuBinding implements de.renvivex.quizplattform.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Top area, whose background comes from the theme's topBg.
     */
    @NonNull
    private final android.view.View mboundView1;
    /**
     * Bottom area, whose background comes from presenter.getBottomBg rather than from the theme.
     */
    @NonNull
    private final android.view.View mboundView3;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    /**
     * Source id 2, dispatched to presenter.onDebug; mCallback1 carries id 1 for onClose.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public FragmentMainMenuBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, all found through their layout tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentMainMenuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed local fields: slot 0 the presenter, slot 1 its items list.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        // The marker tags served only to locate the views in mapBindings. Clearing them leaves
        // each view's tag free.
        this.closeButton.setTag(null);
        this.debugButton.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.view.View) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.view.View) bindings[3];
        this.mboundView3.setTag(null);
        this.recyclerView.setTag(null);
        // Tags the root with this binding, so the binding can later be looked up from the view.
        setRootTag(root);
        // listeners
        mCallback1 = new de.renvivex.quizplattform.generated.callback.OnClickListener(this, 1);
        // Both callbacks must exist before invalidateAll, because the first full rebind attaches
        // them.
        mCallback2 = new de.renvivex.quizplattform.generated.callback.OnClickListener(this, 2);
        // Requests the first pass with the full-rebind bit set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind flag; only this pass attaches the click listeners.
                mDirtyFlags = 0x4L;
        }
        // Schedules executeBindings instead of running it here, so several invalidations close
        // together lead to one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including the all-ones start value before invalidateAll.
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
            setPresenter((MainMenuDialogPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(@Nullable MainMenuDialogPresenter Presenter) {
        // Moves observer slot 0 from the old presenter to the new one, so only the current
        // presenter's changes reach onChangePresenter. A null presenter just leaves the slot
        // unregistered.
        updateRegistration(0, Presenter);
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Lets observers of this binding know that its presenter variable changed.
        notifyPropertyChanged(BR.presenter);
        // Setting the presenter several times before the pass runs still ends in a single
        // executeBindings with flag 0x1.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration: 0 for the presenter, 1 for
        // its items list.
        switch (localFieldId) {
            case 0 :
                return onChangePresenter((MainMenuDialogPresenter) object, fieldId);
            case 1 :
                return onChangePresenterItems((ObservableList<MainMenuItemPresenter>) object, fieldId);
        }
        return false;
    }
    private boolean onChangePresenter(MainMenuDialogPresenter Presenter, int fieldId) {
        // Only a whole-object change (BR._all) marks the binding dirty. A single-property
        // notification returns false and triggers no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePresenterItems(ObservableList<MainMenuItemPresenter> PresenterItems, int fieldId) {
        // A list change reported as BR._all sets 0x2, which re-runs only the items part of the
        // next pass.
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
        // Snapshotting and clearing under the lock means a change that arrives during this pass
        // sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableList<MainMenuItemPresenter> presenterItems = null;
        Drawable mboundView0Background = null;
        Drawable mboundView1Background = null;
        Drawable mboundView3Background = null;
        ColorStateList closeButtonTint = null;
        boolean presenterDebugEnabled = false;
        MainMenuDialogPresenter presenter = mPresenter;

        // 0x7 covers all three flags, so the items lookup runs on every non-empty pass.
        if ((dirtyFlags & 0x7L) != 0) {


            // 0x5 means presenter (0x1) or full rebind (0x4). For an items-only pass, dirtyFlags
            // 0x2 & 0x5 is 0, so the theme work is skipped.
            if ((dirtyFlags & 0x5L) != 0) {
                    int presenterThemeBg = 0;
                    int presenterThemeTopBg = 0;
                    int presenterThemeButtonColor = 0;
                    int presenterBottomBg = 0;
                    MainMenuTheme presenterTheme = null;

                    // Without a presenter, all values stay 0 or null and presenterDebugEnabled
                    // stays false.
                    if (presenter != null) {
                        // read presenter.theme
                        presenterTheme = presenter.getTheme();
                        // read presenter.bottomBg
                        presenterBottomBg = presenter.getBottomBg();
                        // read presenter.debugEnabled()
                        presenterDebugEnabled = presenter.debugEnabled();
                    }
                    // The theme can be null even when a presenter is set; the three theme ids then
                    // stay 0.
                    if (presenterTheme != null) {
                        // read presenter.theme.bg
                        presenterThemeBg = presenterTheme.getBg();
                        // read presenter.theme.topBg
                        presenterThemeTopBg = presenterTheme.getTopBg();
                        // read presenter.theme.buttonColor
                        presenterThemeButtonColor = presenterTheme.getButtonColor();
                    }

                    // The theme holds resource ids; 0 (no presenter) leaves the views bare.
                    mboundView0Background = (presenterThemeBg != 0) ? AppCompatResources.getDrawable(getRoot().getContext(), presenterThemeBg) : null;
                    // The same zero check applies per view, so a missing topBg clears the top
                    // area's background.
                    mboundView1Background = (presenterThemeTopBg != 0) ? AppCompatResources.getDrawable(getRoot().getContext(), presenterThemeTopBg) : null;
                    mboundView3Background = (presenterBottomBg != 0) ? AppCompatResources.getDrawable(getRoot().getContext(), presenterBottomBg) : null;
                    // ContextCompat resolves the colour resource to a single colour for the tint;
                    // a null tint removes any tint.
                    closeButtonTint = (presenterThemeButtonColor != 0) ? ColorStateList.valueOf(ContextCompat.getColor(getRoot().getContext(), presenterThemeButtonColor)) : null;
            }

                // Items are read for any dirty bit, because a new presenter or a changed list both
                // mean the adapter needs the list again.
                if (presenter != null) {
                    // read presenter.items
                    presenterItems = presenter.getItems();
                }
                // Registering slot 1 makes item changes trigger a rebind.
                updateRegistration(1, presenterItems);
        }
        // Applies only the values computed in the 0x5 block; on an items-only pass these views
        // keep their previous state.
        if ((dirtyFlags & 0x5L) != 0) {

                ViewBindingAdapter.setBackground(this.mboundView0, mboundView0Background);
                ViewBindingAdapter.setBackground(this.mboundView1, mboundView1Background);
                ViewBindingAdapter.setBackground(this.mboundView3, mboundView3Background);
                ImageViewCompat.setImageTintList(this.closeButton, closeButtonTint);
                this.debugButton.setVisibility(ViewBindings.convertBooleanToVisibility(presenterDebugEnabled));
                // The presenter is the item click handler; it is null when no presenter is set.
                de.renvivex.mvplib.bindings.RecyclerViewBindings.setOnItemClickListener(this.recyclerView, presenter);
        }
        // The listeners do not depend on the presenter, because they read mPresenter when clicked,
        // so attaching them on a full rebind is enough.
        if ((dirtyFlags & 0x4L) != 0) {

                this.closeButton.setOnClickListener(mCallback1);
                this.debugButton.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x7L) != 0) {

                // The adapter class is named by string. Example: a list change sets 0x2, and 0x2 &
                // 0x7 is not 0, so this call and the items re-registration run while the theme
                // views are left alone.
                de.renvivex.mvplib.bindings.RecyclerViewBindings.setItemsWithClass(this.recyclerView, presenterItems, "de.renvivex.quizplattform.ui.adapters.MainMenuAdapter");
        }
    }
    // dispatches the click callbacks created in the constructor by their source id
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Clicks made while no presenter is set do nothing.
        MainMenuDialogPresenter presenter = mPresenter;
        boolean presenterJavaLangObjectNull = false;
        // True when a presenter is set; each case calls into the presenter only then.
        presenterJavaLangObjectNull = (presenter) != (null);
        // sourceId is the id given to each OnClickListener in the constructor: 1 for the close
        // button and 2 for the debug entry. Other ids do nothing.
        switch (sourceId) {
            case 1 :
                if (presenterJavaLangObjectNull) {
                    presenter.onClose();
                }
                break;
            case 2 :
                if (presenterJavaLangObjectNull) {
                    presenter.onDebug();
                }
                break;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): presenter
        flag 1 (0x2L): presenter.items
        flag 2 (0x4L): null
    flag mapping end*/
}
