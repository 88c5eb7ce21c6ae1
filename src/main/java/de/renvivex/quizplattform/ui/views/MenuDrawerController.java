/*
 * Contract for opening the menu drawer with a title and theme id, supplying its dynamic entries,
 * and registering listeners for taps on those entries or the title.
 */
package de.renvivex.quizplattform.ui.views;

import java.util.List;

public interface MenuDrawerController {
    void open(String title, String themeId);

    void setDynamicMenuEntries(List<MenuDrawer.DynamicMenuItem> items);

    void addDynamicEntryClickListener(DynamicEntryClickListener listener);

    void removeDynamicEntryClickListener(DynamicEntryClickListener listener);

    interface DynamicEntryClickListener {
        void onClick(MenuDrawer.DynamicMenuItem item);

        void onMenuTitleClick();
    }
}
