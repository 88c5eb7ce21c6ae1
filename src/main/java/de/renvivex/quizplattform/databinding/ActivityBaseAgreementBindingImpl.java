/*
 * Concrete binding for activity_base_agreement, driven by two dirty bits: 0x1 is set by
 * setActivity, and 0x2 is set by invalidateAll. executeBindings takes a snapshot of the bits and
 * clears them under a lock. If either bit is set, it copies the button text, the HTML body text,
 * the link listener and the title from the activity into the views. The accept button listener is
 * attached only when 0x2 is set. A click calls activity.onAcceptClicked through a generated
 * callback, and only when an activity is bound.
 */
package de.renvivex.quizplattform.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.renvivex.quizplattform.BR;
import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.ui.activities.BaseAgreementActivity;

public class ActivityBaseAgreementBindingImpl extends ActivityBaseAgreementBinding implements de.renvivex.quizplattform.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts
    sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.logo, 4);
        sViewsWithIds.put(R.id.scrollview, 5);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback6;

    public ActivityBaseAgreementBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six view slots: 0 is the root ConstraintLayout, 1 to 3 are the tagged title, text and
        // button, and 4 and 5 are the views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityBaseAgreementBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (androidx.core.widget.NestedScrollView) bindings[5]
            , (de.renvivex.quizplattform.ui.views.LinkTextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.button.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.text.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new de.renvivex.quizplattform.generated.callback.OnClickListener(this, 1);
        // Calls invalidateAll, which sets only 0x2. The first bind pass therefore attaches the
        // click listener, and since 0x3 includes 0x2, it also writes the texts, as null while no
        // activity is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than BR.activity is rejected with false.
        if (BR.activity == variableId) {
            setActivity((BaseAgreementActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable BaseAgreementActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // The bit is ORed in under the lock, so bits that are already pending are kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.activity);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear happen in one locked step, so a setActivity call during the bind sets
            // a fresh bit and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BaseAgreementActivity activity = mActivity;
        java.lang.String activityButtonText = null;
        de.renvivex.quizplattform.ui.views.LinkTextView.LinkClickListener activityLinkClickListener = null;
        java.lang.String activityTitleText = null;
        java.lang.String activityText = null;

        // Either bit triggers the reads; with a null activity all four values stay null, which
        // clears the texts and the link listener.
        if ((dirtyFlags & 0x3L) != 0) {



                if (activity != null) {
                    // read activity.buttonText
                    activityButtonText = activity.getButtonText();
                    // read activity.linkClickListener
                    activityLinkClickListener = activity.getLinkClickListener();
                    // read activity.titleText
                    activityTitleText = activity.getTitleText();
                    // read activity.text
                    activityText = activity.getText();
                }
        }
        // The listener object is the same each time, so it is set only after invalidateAll and not
        // on every activity change.
        if ((dirtyFlags & 0x2L) != 0) {

            this.button.setOnClickListener(mCallback6);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.button, activityButtonText);
            // The body text goes through the project's HTML binding adapter, not through plain
            // setText.
            de.renvivex.quizplattform.ui.bindings.TextViewBindingsKt.setHtmlText(this.text, activityText);
            this.text.setLinkClickListener(activityLinkClickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, activityTitleText);
        }
    }
    /**
     * Every click arrives here with sourceId 1 from the listener created in the constructor, and
     * sourceId is not checked. The current activity is read once, and a click made while no
     * activity is bound is ignored.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // activity
        BaseAgreementActivity activity = mActivity;
        // activity != null
        boolean activityJavaLangObjectNull = false;



        activityJavaLangObjectNull = (activity) != (null);
        if (activityJavaLangObjectNull) {




            activity.onAcceptClicked();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): activity
        flag 1 (0x2L): null
    flag mapping end*/
}
