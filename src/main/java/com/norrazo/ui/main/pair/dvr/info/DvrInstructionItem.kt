/*
 * Sealed row type: either a Section holding a title, or an Instruction pairing a drawable id with
 * a string id.
 */
package com.norrazo.ui.main.pair.dvr.info

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

sealed class DvrInstructionItem {
    data class Section(
        val title: Int,
    ) : DvrInstructionItem()

    data class Instruction(
        @DrawableRes val icon: Int,
        @StringRes val text: Int,
    ) : DvrInstructionItem()
}
