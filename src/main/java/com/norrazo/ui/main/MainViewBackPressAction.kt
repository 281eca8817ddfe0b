package com.norrazo.ui.main

import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.norrazo.R
import timber.log.Timber

/**
 * Back handling: off the start route it may rebuild the stack, on the start route it needs two
 * presses within two seconds to exit.
 */
internal class MainViewBackPressAction(
    private val navController: NavHostController,
    private val activity: MainActivity,
    private val lastTimeBackPressed: MutableState<Long>
) : () -> Unit {
    override fun invoke() {
        val destinationRoute = navController.currentDestination?.route
        // The start route depends on whether the user has paired devices
        val desiredRoute = if (MainRepository.userHaveDevicesPaired().value == true) {
            "live"
        } else {
            "devices"
        }
        val destinationEqualsDesired = destinationRoute == desiredRoute
        if (!destinationEqualsDesired) {
            val backQueue = navController.currentBackStack.value
            // Only if there's ONE of these do we worry about it, otherwise we may be typical path
            val routedDestinationCount = backQueue.count { it.destination.route != null }
            val backQueueSize = backQueue.size
            if (routedDestinationCount == 1) {
                Timber.d("Clearing out the backstack since it's not correct -- should be on LV if there's no other composable")
                // Once you've nuked the backstack
                repeat(backQueueSize) {
                    navController.popBackStack()
                }
                // Restart over
                navController.navigate(desiredRoute)
            }
        } else if (lastTimeBackPressed.value != 0L && lastTimeBackPressed.value >= System.currentTimeMillis() - 2000L) {
            activity.finishTaskAndTerminateTutk()
        } else {
            // First press only arms the timer and shows the hint, it does not exit.
            lastTimeBackPressed.value = System.currentTimeMillis()
            Toast.makeText(activity, R.string.double_tap_to_exit, Toast.LENGTH_SHORT).show()
        }
    }
}
