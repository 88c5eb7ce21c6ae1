/*
 * Groups the drawable and colour resources used to style the main menu, offered as three fixed
 * variants chosen by a string id. The dialog presenter resolves the theme once and passes it to
 * every row. The rows and the dialog then pick the static or dynamic variants of the backgrounds
 * from it.
 */
package de.renvivex.quizplattform.ui

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import de.renvivex.quizplattform.R

/**
 * The static and dynamic background pairs let rows and the bottom area look different depending on
 * whether they belong to fixed or dynamic entries.
 */
data class MainMenuTheme(
        @DrawableRes val bg: Int,
        @DrawableRes val staticBg: Int,
        @DrawableRes val dynamicBg: Int,
        @DrawableRes val topBg: Int,
        @DrawableRes val staticBottomBg: Int,
        @DrawableRes val dynamicBottomBg: Int,
        @ColorRes val textColor: Int,
        @ColorRes val dividerColor: Int,
        @ColorRes val buttonColor: Int,
) {



    companion object {

        /**
         * Matching is exact and case-sensitive. "blue" gives blue, while "Blue", "mint", null or
         * anything else gives mint. Each call builds a new instance, but because this is a data
         * class, equality compares the values.
         */
        fun themeForId(id: String?) = when(id){
            "blue" -> blue()
            "yellow" -> yellow()
            else -> mint()
        }

        /**
         * ID of the default theme.
         */
        const val DEFAULT_THEME_ID = "mint"

        /**
         * All nine resources use the blue variants.
         */
        private fun blue() = MainMenuTheme(
                bg =  R.drawable.main_menu_background_blue,
                staticBg = R.drawable.main_menu_static_bg_blue,
                dynamicBg = R.drawable.main_menu_dynamic_bg_blue,
                topBg = R.drawable.main_menu_top_blue,
                staticBottomBg = R.drawable.main_menu_static_bottom_blue,
                dynamicBottomBg = R.drawable.main_menu_dynamic_bottom_blue,
                textColor = R.color.blue_text,
                dividerColor =R.color.blue_divider,
                buttonColor = R.color.blue_close_button,
        )

        /**
         * Unlike the other two themes, the overall background is the shared gradient drawable
         * rather than a menu-specific one.
         */
        private fun mint() = MainMenuTheme(
                bg =  R.drawable.gradient_background,
                staticBg = R.drawable.main_menu_static_bg_mint,
                dynamicBg = R.drawable.main_menu_dynamic_bg_mint,
                topBg = R.drawable.main_menu_top_mint,
                staticBottomBg = R.drawable.main_menu_static_bottom_mint,
                dynamicBottomBg = R.drawable.main_menu_dynamic_bottom_mint,
                textColor = R.color.mint_text,
                dividerColor =R.color.mint_divider,
                buttonColor = R.color.mint_close_button,
        )

        /**
         * All nine resources use the yellow variants.
         */
        private fun yellow() = MainMenuTheme(
                bg =  R.drawable.main_menu_background_yellow,
                staticBg = R.drawable.main_menu_static_bg_yellow,
                dynamicBg = R.drawable.main_menu_dynamic_bg_yellow,
                topBg = R.drawable.main_menu_top_yellow,
                staticBottomBg = R.drawable.main_menu_static_bottom_yellow,
                dynamicBottomBg = R.drawable.main_menu_dynamic_bottom_yellow,
                textColor = R.color.yellow_text,
                dividerColor =R.color.yellow_divider,
                buttonColor = R.color.yellow_close_button,
        )
    }

}
