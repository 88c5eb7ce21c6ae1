/*
 * Lists the fixed main menu entries, each pairing a title string resource with its own process
 * override that calls the matching MenuClickListener method. A caller handles a click by calling
 * process on the chosen entry, with no switch over the constants. Declaration order is the order
 * values() returns.
 */
package de.renvivex.quizplattform.ui;

import android.content.Context;

import androidx.annotation.StringRes;

import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.ui.views.MenuDrawer;

/**
 * The fixed entries of the main menu, in menu order.
 */
public enum StaticMenuEntry {
    /**
     * Because process is abstract, every constant must override it; a new entry needs both a title
     * resource and a listener call.
     */
    HOME(R.string.menu_home) {
        @Override
        public void process(MenuDrawer.MenuClickListener listener) {
            listener.onHomeClick();
        }
    },
    SETTINGS(R.string.menu_settings) {
        @Override
        public void process(MenuDrawer.MenuClickListener listener) {
            listener.onSettingsClick();
        }
    },
    WINNER_TOOL(R.string.menu_winner_tool) {
        @Override
        public void process(MenuDrawer.MenuClickListener listener) {
            listener.onWinnerToolClick();
        }
    },
    FAQ(R.string.menu_faq) {
        @Override
        public void process(MenuDrawer.MenuClickListener listener) {
            listener.onFaqClick();
        }
    },
    PRIVACY_POLICY(R.string.menu_privacy_policy) {
        @Override
        public void process(MenuDrawer.MenuClickListener listener) {
            listener.onPrivacyClick();
        }
    },
    IMPRINT(R.string.menu_imprint) {
        @Override
        public void process(MenuDrawer.MenuClickListener listener) {
            listener.onImprintClick();
        }
    };

    /**
     * Holds a resource id, not text; title resolves it through the given context, so the label
     * follows that context's resources and locale.
     */
    @StringRes
    private final int mTitle;

    StaticMenuEntry(@StringRes int title) {
        mTitle = title;
    }

    /**
     * Example: HOME.title(context) returns the text of R.string.menu_home in the context's
     * language.
     */
    public String title(Context context) {
        return context.getString(mTitle);
    }

    /**
     * Calls the listener method that belongs to this entry.
     */
    public abstract void process(MenuDrawer.MenuClickListener listener);
}
