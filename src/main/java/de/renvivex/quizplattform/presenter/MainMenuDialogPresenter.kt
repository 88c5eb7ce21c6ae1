/*
 * Builds the rows of a main menu dialog and routes taps on them to an Actions callback. On
 * creation it appends six fixed entries and then, only when dynamic entries were passed in, an
 * optional title row followed by those entries. It also chooses the bottom background drawable
 * from the theme depending on whether dynamic entries are present. Close, debug and item taps all
 * go through the nullable actions reference, which onDestroy clears so later calls do nothing.
 */
package de.renvivex.quizplattform.presenter

import android.view.View
import androidx.annotation.DrawableRes
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList
import de.renvivex.mvplib.annotations.MVPExcludeFromState
import de.renvivex.mvplib.presenter.MVPPresenter
import de.renvivex.mvplib.util.IRecyclerViewItemClickListener
import de.renvivex.mvplib.view.MVPRecyclerAdapter
import de.renvivex.quizplattform.R
import de.renvivex.quizplattform.app.QuizplattformApplication
import de.renvivex.quizplattform.presenter.models.MainMenuItemPresenter
import de.renvivex.quizplattform.ui.MainMenuTheme
import de.renvivex.quizplattform.ui.StaticMenuEntry
import de.renvivex.quizplattform.ui.views.MenuDrawer

class MainMenuDialogPresenter(
    private val title: String?,
    themeId: String?,
    private val dynamicEntries: ArrayList<MenuDrawer.DynamicMenuItem>,
    @field:MVPExcludeFromState private var actions: Actions?
) : MVPPresenter(), IRecyclerViewItemClickListener<MainMenuItemPresenter> {

    /**
     * Reads the flag anew on each call from the application preferences reached through context,
     * so the result follows later changes to the setting.
     */
    fun debugEnabled(): Boolean = QuizplattformApplication.getApplication(context).appPreferences.debugAppPreferences.areDebugFeaturesEnabled().get()

    val items: ObservableList<MainMenuItemPresenter> = ObservableArrayList<MainMenuItemPresenter>()

    /**
     * A null or unrecognised id falls back to the mint theme.
     */
    val theme = MainMenuTheme.themeForId(themeId)

    /**
     * Holds the mint static drawable, whatever the theme, until onPresenterCreated sets it from
     * the theme.
     */
    @DrawableRes var bottomBg: Int = R.drawable.main_menu_static_bottom_mint

    /**
     * Once onDestroy has nulled actions, the null check turns this and onDebug into no-ops that
     * return null.
     */
    fun onClose() = actions?.onClose()

    fun onDebug() = actions?.onDebug()

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the reference means the presenter no longer holds the callback after
        // destruction.
        actions = null
    }

    /**
     * Rows are appended in display order without clearing the list first, so the expected layout
     * only results if the list starts empty. The Imprint row hides its divider only when it is the
     * last row, that is, when no dynamic entries follow.
     */
    override fun onPresenterCreated() {
        super.onPresenterCreated()

        // Add static items ->
        // Home
        items.add(MainMenuItemPresenter.static(theme, StaticMenuEntry.HOME))
        // Settings
        items.add(MainMenuItemPresenter.static(theme, StaticMenuEntry.SETTINGS))
        // WinnerTool
        items.add(MainMenuItemPresenter.static(theme, StaticMenuEntry.WINNER_TOOL))
        // FAQ
        items.add(MainMenuItemPresenter.static(theme, StaticMenuEntry.FAQ))
        // Privacy Policy
        items.add(MainMenuItemPresenter.static(theme, StaticMenuEntry.PRIVACY_POLICY))
        // Imprint
        items.add(MainMenuItemPresenter.static(theme, StaticMenuEntry.IMPRINT, dynamicEntries.isEmpty()))


        if(dynamicEntries.isNotEmpty()) {
            title?.let { items.add(MainMenuItemPresenter.text(theme, it)) }
            // The last-entry test uses equals, so with entries A, B and C only C hides its
            // divider, as would any earlier entry equal to C.
            dynamicEntries.forEach { items.add(MainMenuItemPresenter.dynamic(theme, it, dynamicEntries.last() == it)) }
            bottomBg = theme.dynamicBottomBg
        } else {
            bottomBg = theme.staticBottomBg
        }

    }

    /**
     * Each factory sets at most one of staticEntry and dynamicEntry. Title rows set neither, so
     * tapping them triggers no action.
     */
    override fun onItemClick(item: MainMenuItemPresenter, view: View?, index: Int, adapter: MVPRecyclerAdapter<MainMenuItemPresenter>?) {
        item.staticEntry?.let { actions?.onHandleMenuEntry(it) }
        item.dynamicEntry?.let { actions?.onHandleMenuEntry(it) }
    }

    interface Actions {
        fun onHandleMenuEntry(entry: StaticMenuEntry)

        fun onHandleMenuEntry(item: MenuDrawer.DynamicMenuItem)

        fun onClose()

        fun onDebug()
    }


}
