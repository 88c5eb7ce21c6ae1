/*
 * Keeps the auth screen's views in step with an AuthPresenter. The presenter and three of its
 * observables (user name, prefix index, loading flag) are watched in four registration slots, and
 * each change sets a bit in mDirtyFlags. executeBindings takes and clears those bits and updates
 * only the views whose inputs changed. Clicks on the five buttons go through numbered callback
 * objects into _internalCallbackOnClick, which forwards them to whichever presenter is set at
 * click time, so clicks do nothing until setPresenter has been called.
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
import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.presenter.AuthPresenter;
import de.renvivex.quizplattform.utils.ViewBindings;

/**
 * Implements the click Listener so that each callback object can pass its click back here together
 * with its source id.
 */
public class FragmentAuthBindingImpl extends FragmentAuthBinding implements de.renvivex.quizplattform.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with an id but no bound value take slots 9 to 19 of the bindings array. Slots 0 to
        // 8 are the nine views whose tags are cleared in the constructor, which is why mapBindings
        // is asked for 20 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.logo, 9);
        sViewsWithIds.put(R.id.title, 10);
        sViewsWithIds.put(R.id.guidelineLeft, 11);
        sViewsWithIds.put(R.id.guidelineRight, 12);
        sViewsWithIds.put(R.id.avatar3, 13);
        sViewsWithIds.put(R.id.avatar1, 14);
        sViewsWithIds.put(R.id.avatar2, 15);
        sViewsWithIds.put(R.id.avatar5, 16);
        sViewsWithIds.put(R.id.avatar4, 17);
        sViewsWithIds.put(R.id.space1, 18);
        sViewsWithIds.put(R.id.text, 19);
    }
    /**
     * The five callbacks carry fixed source ids 1 to 5, and _internalCallbackOnClick switches on
     * those ids.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public FragmentAuthBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private FragmentAuthBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of watched slots, matching the four cases of onFieldChange.
        super(bindingComponent, root, 4
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[16]
            , (androidx.constraintlayout.helper.widget.Carousel) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[12]
            , (android.widget.ImageView) bindings[9]
            , (androidx.constraintlayout.motion.widget.MotionLayout) bindings[0]
            , (android.view.View) bindings[3]
            , (android.widget.ImageView) bindings[7]
            , (android.view.View) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ProgressBar) bindings[4]
            , (android.widget.Space) bindings[18]
            , (android.widget.Button) bindings[8]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            );
        this.carousel.setTag(null);
        this.motionLayout.setTag(null);
        this.nextAvatarButton.setTag(null);
        this.nextPrefixButton.setTag(null);
        this.prevAvatarButton.setTag(null);
        this.prevPrefixButton.setTag(null);
        this.progressBar.setTag(null);
        this.startButton.setTag(null);
        this.username.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new de.renvivex.quizplattform.generated.callback.OnClickListener(this, 4);
        mCallback2 = new de.renvivex.quizplattform.generated.callback.OnClickListener(this, 2);
        mCallback5 = new de.renvivex.quizplattform.generated.callback.OnClickListener(this, 5);
        mCallback3 = new de.renvivex.quizplattform.generated.callback.OnClickListener(this, 3);
        mCallback1 = new de.renvivex.quizplattform.generated.callback.OnClickListener(this, 1);
        // Starts the first rebind, which fills every view and attaches the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing because 0x10 alone is enough: every mask tested in
                // executeBindings (0x13, 0x1d, 0x11, 0x19, 0x10) includes it, and the listener
                // block runs on 0x10 only.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // There are no included layouts, so pending work means only that some dirty bit is
            // set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than BR.presenter returns false, meaning this binding does
        // not handle it.
        if (BR.presenter == variableId) {
            setPresenter((AuthPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(@Nullable AuthPresenter Presenter) {
        // Slot 0 watches the presenter itself, and a previous presenter in that slot is
        // unregistered first.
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
        // localFieldId is the slot given to updateRegistration: 0 presenter, 1 userName, 2
        // prefixIndex, 3 isLoading. Returning true makes the library schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangePresenter((AuthPresenter) object, fieldId);
            case 1 :
                return onChangePresenterUserName((ObservableString) object, fieldId);
            case 2 :
                return onChangePresenterPrefixIndex((androidx.databinding.ObservableInt) object, fieldId);
            case 3 :
                return onChangePresenterIsLoading((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangePresenter(AuthPresenter Presenter, int fieldId) {
        // Only a whole-object notification (BR._all) marks the bit. A change reported for a single
        // property returns false and causes no rebind, and the three handlers below follow the
        // same rule.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePresenterUserName(ObservableString PresenterUserName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePresenterPrefixIndex(androidx.databinding.ObservableInt PresenterPrefixIndex, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePresenterIsLoading(androidx.databinding.ObservableBoolean PresenterIsLoading, int fieldId) {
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
            // Takes a snapshot and clears it under the lock, so a change that arrives during this
            // pass sets new bits for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String presenterUserNameGet = null;
        int presenterPrefixIndexGet = 0;
        boolean presenterIsLoadingGet = false;
        boolean boolean3 = false;
        androidx.databinding.ObservableInt presenterPrefixIndex = null;
        boolean boolean1 = false;
        boolean boolean2 = false;
        ObservableString presenterUserName = null;
        androidx.databinding.ObservableBoolean presenterIsLoading = null;
        AuthPresenter presenter = mPresenter;

        // The derived bits 0x20 to 0x100 are set only on this local copy, never on mDirtyFlags.
        if ((dirtyFlags & 0x1fL) != 0) {


            // Runs on a presenter, userName or full invalidation (0x1, 0x2, 0x10). Re-registering
            // slot 1 follows the presenter's current userName object, and a null presenter leaves
            // the text null.
            if ((dirtyFlags & 0x13L) != 0) {
                        if (presenter != null) {
                            // read presenter.userName
                            presenterUserName = presenter.getUserName();
                        }
                        updateRegistration(1, presenterUserName);


                        if (presenterUserName != null) {
                            // read presenter.userName.get()
                            presenterUserNameGet = presenterUserName.get();
                        }
            }
            // 0x1d includes prefixIndex because the prefix buttons depend on both the index and
            // the loading flag, so an index change must also re-read isLoading.
            if ((dirtyFlags & 0x1dL) != 0) {
                        if (presenter != null) {
                            // read presenter.isLoading
                            presenterIsLoading = presenter.isLoading();
                        }
                        updateRegistration(3, presenterIsLoading);


                        if (presenterIsLoading != null) {
                            // read presenter.isLoading.get()
                            presenterIsLoadingGet = presenterIsLoading.get();
                        }
                // 0x40 and 0x100 are set only when not loading, and they open the 0x140 block that
                // reads the index. While loading, 0x20 and 0x80 are set instead, and the index is
                // neither read nor re-registered.
                if((dirtyFlags & 0x1dL) != 0) {
                    if(!presenterIsLoadingGet) {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                    }
                }


                        // read !presenter.isLoading.get()
                        boolean3 = !presenterIsLoadingGet;
            }
        }

        // Example: not loading with prefixIndex 3 gives boolean1 = 3 > 0 and boolean2 = 3 < 7,
        // both true. At 0 only the next-prefix button qualifies, and at 7 only the previous one. A
        // null presenter reads as index 0.
        if ((dirtyFlags & 0x140L) != 0) {


                    if (presenter != null) {
                        // read presenter.prefixIndex
                        presenterPrefixIndex = presenter.getPrefixIndex();
                    }
                    updateRegistration(2, presenterPrefixIndex);


                    if (presenterPrefixIndex != null) {
                        // read presenter.prefixIndex.get()
                        presenterPrefixIndexGet = presenterPrefixIndex.get();
                    }


                    // read (presenter.prefixIndex.get()) > (0)
                    boolean1 = ((dirtyFlags & 0x40L) != 0) && ((presenterPrefixIndexGet) > (0));
                    // read (presenter.prefixIndex.get()) < (7)
                    boolean2 = ((dirtyFlags & 0x100L) != 0) && ((presenterPrefixIndexGet) < (7));
        }
        // The presenter serves as the carousel adapter and is handed over again only when it is
        // replaced or on full invalidation.
        if ((dirtyFlags & 0x11L) != 0) {

                this.carousel.setAdapter(presenter);
        }
        // boolean3 is !isLoading, so the carousel and avatar arrows are disabled while loading,
        // and the progress bar's visibility follows isLoading.
        if ((dirtyFlags & 0x19L) != 0) {

                this.carousel.setEnabled(boolean3);
                this.nextAvatarButton.setEnabled(boolean3);
                this.prevAvatarButton.setEnabled(boolean3);
                this.progressBar.setVisibility(ViewBindings.convertBooleanToVisibility(presenterIsLoadingGet));
        }
        // Listeners are set only on full invalidation. The callbacks are fixed objects that read
        // mPresenter at click time, so a new presenter needs no new listeners.
        if ((dirtyFlags & 0x10L) != 0) {

                this.nextAvatarButton.setOnClickListener(mCallback2);
                this.nextPrefixButton.setOnClickListener(mCallback4);
                this.prevAvatarButton.setOnClickListener(mCallback1);
                this.prevPrefixButton.setOnClickListener(mCallback3);
                this.startButton.setOnClickListener(mCallback5);
        }
        if ((dirtyFlags & 0x1dL) != 0) {

                // A prefix arrow is enabled only when not loading and the index can still move in
                // that arrow's direction within 0 to 7.
                this.nextPrefixButton.setEnabled((boolean3) ? (boolean2) : (false));
                this.prevPrefixButton.setEnabled((boolean3) ? (boolean1) : (false));
        }
        if ((dirtyFlags & 0x13L) != 0) {

                // The text is set through animatedTextChange rather than setText.
                de.renvivex.quizplattform.ui.bindings.TextViewBindingsKt.animatedTextChange(this.username, presenterUserNameGet);
        }
    }
    // dispatches the click callbacks created in the constructor by their source id
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // The presenter is read when the click happens, not when the listener was attached.
        AuthPresenter presenter = mPresenter;
        // Presenter != null
        boolean presenterJavaLangObjectNull = false;
        presenterJavaLangObjectNull = (presenter) != (null);
        switch (sourceId) {
            // Source ids match the constructor's callbacks: 1 previous avatar, 2 next avatar, 3
            // previous prefix, 4 next prefix, and 5 the start button, which signs up as a guest.
            case 1 :
                if (presenterJavaLangObjectNull) {
                    presenter.onPrevAvatar();
                }
                break;
            case 2 :
                if (presenterJavaLangObjectNull) {
                    presenter.onNextAvatar();
                }
                break;
            case 3 :
                if (presenterJavaLangObjectNull) {
                    presenter.onPrevPrefix();
                }
                break;
            case 4 :
                if (presenterJavaLangObjectNull) {
                    presenter.onNextPrefix();
                }
                break;
            case 5 :
                if (presenterJavaLangObjectNull) {
                    presenter.signUpAsGuest();
                }
                break;
        }
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites it with 0x10
     * before any rebind.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): presenter
        flag 1 (0x2L): presenter.userName
        flag 2 (0x4L): presenter.prefixIndex
        flag 3 (0x8L): presenter.isLoading
        flag 4 (0x10L): null
        flag 5 (0x20L): presenter.isLoading.get() is true
        flag 6 (0x40L): presenter.isLoading.get() is false, enables presenter.prefixIndex.get() > 0
        flag 7 (0x80L): presenter.isLoading.get() is true
        flag 8 (0x100L): presenter.isLoading.get() is false, enables presenter.prefixIndex.get() < 7
    flag mapping end*/
}
