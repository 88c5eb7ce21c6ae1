/*
 * Declares a FrameLayout view for a navigation menu, the listener interface that receives its
 * entry clicks, and a Parcelable value type for dynamic entries. The view keeps one listener,
 * which callers read and replace through a getter and setter. DynamicMenuItem holds three strings
 * and writes them to and reads them from a Parcel in one fixed order.
 */
package de.renvivex.quizplattform.ui.views;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.List;

public class MenuDrawer extends FrameLayout {

    /**
     * The only receiver of menu clicks; it is null until setMenuClickListener is called.
     */
    private MenuClickListener mMenuClickListener;

    /**
     * Both constructors call init after the FrameLayout constructor, so code-created and
     * XML-inflated drawers get the same setup.
     */
    public MenuDrawer(Context context) {
        super(context);
        init();
    }

    public MenuDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
    }

    private void clearDynamicMenuItems() {
    }

    private void insertDynamicMenuItems(List<DynamicMenuItem> items) {

    }


    public MenuClickListener getMenuClickListener() {
        return mMenuClickListener;
    }

    /**
     * Replaces any earlier listener rather than adding one; passing null detaches it.
     */
    public void setMenuClickListener(MenuClickListener menuClickListener) {
        mMenuClickListener = menuClickListener;
    }

    public void setDynamicMenuItems(List<DynamicMenuItem> items, String menuTitle, int menuTitleImage) {

    }

    /**
     * Holds one callback per fixed entry, plus onDynamicMenuClick, which receives the tapped item
     * itself so one method can handle every dynamic entry.
     */
    public static interface MenuClickListener {
        void onHomeClick();

        void onMenuTitleClick();

        void onAGBClick();

        void onImprintClick();

        void onPrivacyClick();

        void onFaqClick();

        void onDebugClick();

        void onSettingsClick();

        void onLogoutClicked();

        void onWinnerToolClick();

        void onDynamicMenuClick(DynamicMenuItem dynamicMenuItem);
    }

    public static class DynamicMenuItem implements Parcelable {
        /**
         * Android finds CREATOR by name to rebuild instances, and createFromParcel delegates to
         * the Parcel constructor.
         */
        public static final Creator<DynamicMenuItem> CREATOR = new Creator<DynamicMenuItem>() {
            @Override
            public DynamicMenuItem createFromParcel(Parcel in) {
                return new DynamicMenuItem(in);
            }

            @Override
            public DynamicMenuItem[] newArray(int size) {
                return new DynamicMenuItem[size];
            }
        };
        /**
         * All three fields are final, so an item cannot change after construction.
         */
        private final String mCallback;
        private final String mIconUrl;
        private final String mText;

        public DynamicMenuItem(final String callback, final String text, final String iconUrl) {
            this.mCallback = callback;
            this.mText = text;
            this.mIconUrl = iconUrl;
        }

        /**
         * Reads in the order writeToParcel writes: callback, text, icon URL. That order differs
         * from the field declaration order, so keep these reads matched to writeToParcel, or the
         * text and icon URL get swapped.
         */
        protected DynamicMenuItem(Parcel in) {
            mCallback = in.readString();
            mText = in.readString();
            mIconUrl = in.readString();
        }

        public String getCallback() {
            return this.mCallback;
        }

        public String getIconUrl() {
            return this.mIconUrl;
        }

        public String getText() {
            return this.mText;
        }

        @Override
        public int describeContents() {
            // 0 means the parcel carries no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mCallback);
            dest.writeString(mText);
            dest.writeString(mIconUrl);
        }
    }
}
