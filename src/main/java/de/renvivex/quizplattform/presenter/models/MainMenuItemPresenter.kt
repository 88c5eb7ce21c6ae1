/*
 * Models one main menu row, built only through three factories. A row is either a fixed entry, a
 * dynamic entry, or a plain title text, and each factory sets exactly one of these three sources.
 * The background and title are derived from whichever source is set.
 */
package de.renvivex.quizplattform.presenter.models

import android.content.Context
import androidx.annotation.DrawableRes
import de.renvivex.mvplib.presenter.MVPPresenter
import de.renvivex.quizplattform.ui.MainMenuTheme
import de.renvivex.quizplattform.ui.StaticMenuEntry
import de.renvivex.quizplattform.ui.views.MenuDrawer

class MainMenuItemPresenter private constructor (
    val theme: MainMenuTheme,
    val staticEntry: StaticMenuEntry?,
    val dynamicEntry: MenuDrawer.DynamicMenuItem?,
    val text: String?,
    val hideDivider: Boolean = false
) : MVPPresenter(){


    /**
     * Static rows use the theme's static background; dynamic and title rows both use the dynamic
     * one.
     */
    @DrawableRes
    fun bg() = staticEntry?.let { theme.staticBg }
            ?: theme.dynamicBg

    /**
     * The title is taken first from the static entry, then from the dynamic entry's text, and
     * finally from the plain text.
     */
    fun title(context: Context) = staticEntry?.let { it.title(context) }
            ?: dynamicEntry?.let { it.text }
            ?: text

    /**
     * True only for rows built by text(), since the other factories pass null text.
     */
    val isTitle get() = text != null


    companion object {
         fun dynamic(theme: MainMenuTheme, dynamicEntry: MenuDrawer.DynamicMenuItem, hideDivider: Boolean = false )  = MainMenuItemPresenter(theme, staticEntry = null, dynamicEntry = dynamicEntry, text = null, hideDivider = hideDivider)
        fun static(theme: MainMenuTheme, staticEntry: StaticMenuEntry, hideDivider: Boolean = false) = MainMenuItemPresenter(theme,staticEntry = staticEntry, dynamicEntry = null, text = null, hideDivider = hideDivider)
        /**
         * Title rows always hide their divider.
         */
        fun text(theme: MainMenuTheme, text: String) = MainMenuItemPresenter(theme, staticEntry = null, dynamicEntry = null, text =  text, hideDivider = true)
    }

}
