/*
 * Returns PairActivity's existing pager for any context, so callers reuse it; a read before
 * onCreate assigns it throws.
 */
package com.norrazo.ui.main.pair

import android.content.Context
import com.norrazo.widgets.NonSwipeableViewPager

class PairActivityPagerProvider(private val activity: PairActivity) : (Context) -> NonSwipeableViewPager {

    override fun invoke(context: Context): NonSwipeableViewPager {
        return activity.viewPager
    }
}
