package de.renvivex.quizplattform.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;

import de.renvivex.mvplib.util.IRecyclerViewItemClickListener;
import de.renvivex.quizplattform.BR;
import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.presenter.OverviewPresenter;
import de.renvivex.quizplattform.presenter.models.GameShowViewModel;

/**
 * Binds an OverviewPresenter to the show list: the list gets a GameShowAdapter over
 * model.gameShows on the first bind, and item clicks go to model.itemClickListener.
 */
public class FragmentOverviewBindingImpl extends FragmentOverviewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with an id but no binding expression. Slot 1 is the bound recycler view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pull_to_refresh, 2);
        sViewsWithIds.put(R.id.scroll_indicator_wrapper_layout, 3);
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;

    public FragmentOverviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentOverviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed local fields: slot 0 the model, slot 1 its gameShows list.
        super(bindingComponent, root, 2
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.view.View) bindings[3]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind flag; every mask in executeBindings includes it.
                mDirtyFlags = 0x4L;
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
        if (BR.model == variableId) {
            setModel((OverviewPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable OverviewPresenter Model) {
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((OverviewPresenter) object, fieldId);
            case 1 :
                return onChangeModelGameShows((ObservableList<GameShowViewModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(OverviewPresenter Model, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelGameShows(ObservableList<GameShowViewModel> ModelGameShows, int fieldId) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableList<GameShowViewModel> modelGameShows = null;
        IRecyclerViewItemClickListener<GameShowViewModel> modelItemClickListener = null;
        OverviewPresenter model = mModel;

        if ((dirtyFlags & 0x7L) != 0) {


            if ((dirtyFlags & 0x5L) != 0) {
                    if (model != null) {
                        // read model.itemClickListener
                        modelItemClickListener = model.getItemClickListener();
                    }
            }

                if (model != null) {
                    // read model.gameShows
                    modelGameShows = model.getGameShows();
                }
                // Registering slot 1 makes list changes trigger a rebind.
                updateRegistration(1, modelGameShows);
        }
        if ((dirtyFlags & 0x5L) != 0) {

                // With no adapter yet the listener is parked on the view until setItemsWithClass
                // creates one.
                de.renvivex.mvplib.bindings.RecyclerViewBindings.setOnItemClickListener(this.recyclerView, modelItemClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {

                // The adapter is created on the first bind only; OverviewFragment relies on it
                // being there once onBound runs.
                de.renvivex.mvplib.bindings.RecyclerViewBindings.setItemsWithClass(this.recyclerView, modelGameShows, "de.renvivex.quizplattform.ui.adapters.GameShowAdapter");
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): model.gameShows
        flag 2 (0x4L): null
    flag mapping end*/
}
