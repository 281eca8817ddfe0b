/*
 * Builds the activities screen in Compose: a card with a do-not-disturb switch, a tip, and an
 * embedded fragment that fills the remaining height. The switch's checked state is the inverse of
 * the observed notification status. Turning it on goes through a confirmation dialog whose OK
 * unregisters push notifications, while turning it off registers them at once. The open dialog and
 * the added fragment are both held in remembered state. This lets showDialog avoid stacking
 * dialogs and lets the DisposableEffect remove the fragment the AndroidView factory added.
 */
package com.norrazo.ui.main.activities

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView

import com.norrazo.R
import com.norrazo.repositories.NotificationRepository
import com.norrazo.ui.compose.iconMedium
import com.norrazo.ui.compose.paddingExtraSmall
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.composable.Body2
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.ColumnSpacerSmall
import com.norrazo.ui.compose.composable.SwannCard
import com.norrazo.ui.compose.composable.SwannSwitch
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.MainViewModel

@Composable
fun ActivitiesView(mainViewModel: MainViewModel) {

    // The Unit key never changes, so the portrait lock is requested once each time this view
    // enters composition, not on every recomposition.
    LaunchedEffect(Unit) {
        MainRepository.lockPortrait()
    }

    val context = LocalContext.current
    // observeAsState yields null until the LiveData first emits, and that null is what selects the
    // spinner below.
    val notificationStatus = NotificationRepository.notificationStatus.observeAsState()
    val dialogFlag = remember { mutableStateOf(false) }
    // Holds the AlertDialog currently on screen, or null when none is. showDialog reads and sets
    // it, and the dialog's dismiss listener clears it.
    val dialog: MutableState<AlertDialog?> = remember { mutableStateOf(null) }
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        ColumnSpacerLarge()

        SwannCard(
            modifier = Modifier
                .padding(horizontal = paddingLarge)
        ) {
            val notificationEnabled = notificationStatus.value
            Row(
                modifier = Modifier
                    .padding(paddingMedium),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The weight of 1f gives the title all leftover width, which pushes the switch or
                // spinner to the row's end.
                Title(
                    text = stringResource(id = R.string.notification_do_not_disturb_switch_title),
                    modifier = Modifier
                        .weight(1f)
                        .padding(vertical = paddingMedium + paddingExtraSmall)
                )
                // Show a spinner until the notification status is known
                notificationEnabled?.let { notificationEnabledLocal ->
                    SwannSwitch(
                        checked = !notificationEnabledLocal,
                        onCheckedChange = { isChecked ->
                            if (isChecked) {
                                // The switch's checked value comes only from notificationStatus,
                                // so tapping it does not flip it. It changes only when that status
                                // itself changes.
                                showDialog(dialog, context)
                            } else {
                                // Turning do-not-disturb off re-registers for push at once, with
                                // no confirmation.
                                NotificationRepository.registerPushNotification()
                            }
                        })
                } ?: CircularProgressIndicator(modifier = Modifier.size(iconMedium))

            }
        }

        ColumnSpacerSmall()

        Body2(
            text = stringResource(id = R.string.do_not_disturb_tip),
            modifier = Modifier
                .padding(horizontal = paddingLarge)
        )

        ColumnSpacerMedium()

        // Holds the fragment added by the factory so it can be removed when the view leaves
        // composition.
        val fragmentHolder: MutableState<ActivitiesFragment?> = remember { mutableStateOf(null) }
        // Keyed on Unit, so onDispose runs only when this view leaves composition.
        DisposableEffect(Unit) {
            onDispose {
                // commitAllowingStateLoss lets the removal go through even if the activity has
                // already saved its state, where a plain commit would throw.
                fragmentHolder.value?.let {
                    (context as AppCompatActivity).supportFragmentManager.beginTransaction()
                        .remove(it).commitAllowingStateLoss()
                }
                // Dropping the reference keeps a stale fragment from being removed a second time.
                fragmentHolder.value = null
            }
        }

        // The factory runs once, when the view is created. The FrameLayout gets a generated id so
        // the fragment manager can find it as a container. Because commit is asynchronous, the
        // fragment attaches after the layout has been returned to Compose.
        AndroidView(
            factory = {
                val frameLayout = FrameLayout(it)
                frameLayout.id = View.generateViewId()
                val activitiesFragment = ActivitiesFragment()
                fragmentHolder.value = activitiesFragment
                (context as AppCompatActivity).supportFragmentManager.beginTransaction()
                    .add(frameLayout.id, activitiesFragment).commit()
                frameLayout
            },
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
        )

    }
}

/**
 * Returns early while a stored dialog is still showing, so repeated taps never stack dialogs.
 * Otherwise it builds and shows a fresh one.
 */
private fun showDialog(dialog: MutableState<AlertDialog?>, context: Context) {
    if (dialog.value != null) {
        dialog.value?.let {
            if (it.isShowing) {
                return
            }
        }
    }

    // Cancel has no listener and only dismisses. Every way of closing the dialog reaches the
    // dismiss listener, which clears the stored reference, and only OK unregisters push
    // notifications.
    val builder = AlertDialog.Builder( context, R.style.AlertDialogTheme)
        .setTitle(R.string.common_are_you_sure)
        .setMessage(R.string.notification_dnd_warning)
        .setOnDismissListener {
            dialog.value = null
        }
        .setNeutralButton(R.string.common_cancel, null)
        .setPositiveButton(R.string.common_ok) { dialog, which ->
            NotificationRepository.unregisterPushNotification()
        }
    // show returns the dialog, and storing it lets the next call check isShowing.
    dialog.value = builder.show()
}
