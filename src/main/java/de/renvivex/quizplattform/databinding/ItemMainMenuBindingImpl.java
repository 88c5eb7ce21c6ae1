/*
 * Renders one main-menu row from a MainMenuItemPresenter: background drawable, title text and a
 * text appearance chosen by isTitle(), text and divider colors from the item's theme, and divider
 * visibility. setItem or a whole-object change on the item sets flag 0x1 and requests a rebind,
 * and invalidateAll sets 0x2. executeBindings takes and clears the flags under the lock, reads
 * each item value once, turns resource ids into drawables and colors via the root's context, then
 * writes all six view properties together. Only the item itself is watched, so a change inside its
 * theme alone causes no rebind.
 */
package de.renvivex.quizplattform.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import de.renvivex.quizplattform.BR;
import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.presenter.models.MainMenuItemPresenter;
import de.renvivex.quizplattform.ui.MainMenuTheme;
import de.renvivex.quizplattform.utils.ViewBindings;

public class ItemMainMenuBindingImpl extends ItemMainMenuBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout container;
    @NonNull
    private final android.widget.TextView titleView;
    @NonNull
    private final android.view.View dividerView;

    public ItemMainMenuBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three views are collected: index 0 is the container, 1 the title and 2 the divider.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemMainMenuBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One watch slot, used for the item.
        super(bindingComponent, root, 1
        );
        this.container = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.container.setTag(null);
        this.titleView = (android.widget.TextView) bindings[1];
        this.titleView.setTag(null);
        this.dividerView = (android.view.View) bindings[2];
        this.dividerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x2 is set; the 0x3 mask in executeBindings still makes this a full pass.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((de.renvivex.quizplattform.presenter.models.MainMenuItemPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable de.renvivex.quizplattform.presenter.models.MainMenuItemPresenter Item) {
        // Moves watch slot 0 onto the new item so its BR._all notifications reach onChangeItem.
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
                return onChangeItem((de.renvivex.quizplattform.presenter.models.MainMenuItemPresenter) object, fieldId);
        }
        return false;
    }
    /**
     * Only BR._all notifications mark the item dirty; single property ids are ignored and return
     * false.
     */
    private boolean onChangeItem(de.renvivex.quizplattform.presenter.models.MainMenuItemPresenter Item, int fieldId) {
        // 0 stands for a change of all properties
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
        long dirtyFlags = 0;
        // Copy-and-clear under the lock, so changes arriving during the pass set fresh bits and
        // schedule another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemTitle = null;
        Drawable containerBackground = null;
        int titleViewViewTitleAppearance = 0;
        boolean itemHideDividerInv = false;
        int titleViewViewColor = 0;
        int dividerViewColor = 0;
        MainMenuItemPresenter item = mItem;

        // Any of flags 0x1 or 0x2 means the whole row is recomputed.
        if ((dirtyFlags & 0x3L) != 0) {
                int itemBg = 0;
                boolean itemIsTitle = false;
                boolean itemHideDivider = false;
                int itemThemeTextColor = 0;
                int itemThemeDividerColor = 0;
                MainMenuTheme itemTheme = null;

                // With a null item every value keeps its default: background id 0, null title, not
                // a title row, divider not hidden and no theme.
                if (item != null) {
                    // read item.bg()
                    itemBg = item.bg();
                    // read item.theme
                    itemTheme = item.getTheme();
                    // read item.isTitle()
                    itemIsTitle = item.isTitle();
                    // read item.hideDivider
                    itemHideDivider = item.getHideDivider();
                    // read item.title()
                    itemTitle = item.title(getRoot().getContext());
                }
            if ((dirtyFlags & 0x3L) != 0) {
                if (itemIsTitle) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

            // Without an item or theme the ids stay 0, which name no resource: nothing is looked up.
            containerBackground = itemBg != 0 ? getRoot().getContext().getDrawable(itemBg) : null;
            // read (item.isTitle()) ? R.style.MainMenuFormatTitle : R.style.MainMenuText
            titleViewViewTitleAppearance = ((itemIsTitle) ? (R.style.MainMenuFormatTitle) : (R.style.MainMenuText));
            // Inverted so the visibility converter receives "show divider": hideDivider true
            // passes false.
            itemHideDividerInv = !itemHideDivider;
                // Without a theme both color ids stay 0.
                if (itemTheme != null) {
                    // read item.theme.dividerColor
                    itemThemeDividerColor = itemTheme.getDividerColor();
                    // read item.theme.textColor
                    itemThemeTextColor = itemTheme.getTextColor();
                }
            // A nonzero color id is resolved to an ARGB int; id 0 stays 0, which as a divider
            // color gives a transparent ColorDrawable.
            dividerViewColor = itemThemeDividerColor != 0 ? ContextCompat.getColor(getRoot().getContext(), itemThemeDividerColor) : 0;
            // Same rule for the title color: a missing theme leaves 0.
            titleViewViewColor = itemThemeTextColor != 0 ? ContextCompat.getColor(getRoot().getContext(), itemThemeTextColor) : 0;
        }
            if ((dirtyFlags & 0x3L) != 0) {
                ViewBindingAdapter.setBackground(this.container, containerBackground);
                TextViewBindingAdapter.setText(this.titleView, itemTitle);
                // The appearance is applied before setTextColor because a style can set its own
                // text color; the theme color written next takes precedence.
                this.titleView.setTextAppearance(titleViewViewTitleAppearance);
                this.titleView.setTextColor(titleViewViewColor);
                ViewBindingAdapter.setBackground(this.dividerView, Converters.convertColorToDrawable(dividerViewColor));
                this.dividerView.setVisibility(ViewBindings.convertBooleanToVisibility(itemHideDividerInv));
        }
    }
    /**
     * Starts with every bit set; invalidateAll in the constructor replaces this with 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
        flag 2 (0x4L): item.isTitle() ? R.style.MainMenuFormatTitle : R.style.MainMenuText
        flag 3 (0x8L): item.isTitle() ? R.style.MainMenuFormatTitle : R.style.MainMenuText
    flag mapping end*/
}
