/*
 * Builds the main screen's top app bar row: a drawer button on the left, a centred logo, and
 * actions on the right that depend on the current route. The class holds the route, activity,
 * coroutine scope, scaffold state and two observed panic flags, and is invoked inside a row to
 * emit its composables. On the live route it may show a panic button whose dialog texts, icon and
 * callback depend on whether devices are already panicking. The button's measured width is copied
 * into a left spacer. The playback and live routes add dropdown menus backed by remembered open
 * and closed flags, which the companion helpers read and write.
 */
package com.norrazo.ui.main

import android.content.Context

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.DropdownMenu
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScaffoldState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Star
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import com.norrazo.R
import com.norrazo.ui.compose.iconMedium
import com.norrazo.ui.compose.composable.RowSpacerSmall
import com.norrazo.ui.compose.composable.tag
import com.norrazo.ui.main.playback.PlaybackViewOption
import com.norrazo.ui.main.subscriptions.PromotionViewModel
import com.norrazo.utilities.Tuple

import kotlinx.coroutines.CoroutineScope

internal class MainTopAppBarRowContent(
	private val currentRoute: String?,
	private val activity: MainActivity,
	private val scope: CoroutineScope,
	private val scaffoldState: ScaffoldState,
	private val showPanicButtonState: State<Boolean?>,
	private val areDevicesPanickingState: State<Boolean?>,
	private val context: Context
) {
	@Composable
	operator fun invoke(rowScope: RowScope) {
		Row(
			horizontalArrangement = Arrangement.Center,
			verticalAlignment = Alignment.CenterVertically
		) {
			RowSpacerSmall()
			IconButton(onClick = DrawerAction(scope, scaffoldState)) {
				Icon(Icons.Filled.Menu, contentDescription = null)
			}
			// Remembered across recompositions and starts at zero, so the left spacer is zero wide
			// until onSizeChanged reports the panic button's measured size.
			val panicButtonSizeState = remember { mutableStateOf(IntSize.Zero) }
			val isLive = currentRoute == "live"
			if (isLive) {
				// Balances the width of the panic button on the right so the logo stays centred
				val density = LocalDensity.current
				// Reading the state here ties this composition to it, so a later size update
				// recomposes and widens the spacer. For example, a 96px button at density 2 gives
				// a 48dp spacer.
				val panicButtonSize = getPanicButtonSize(panicButtonSizeState)
				Spacer(
					modifier = Modifier.width(with(density) {
						panicButtonSize.width.toDp()
					})
				)
			}
			// This spacer and the one after the logo have equal weights, so they split the
			// leftover width evenly around the logo.
			Spacer(Modifier.weight(1.0f))
			val painter = painterResource(R.drawable.swann_logo)
			val iconTint = if (MaterialTheme.colors.isLight) colorResource(R.color.swann_new_dark_blue) else Color.White
			Icon(
				painter = painter,
				contentDescription = null,
				modifier = Modifier.width(100.dp),
				tint = iconTint
			)
			Spacer(Modifier.weight(1.0f))
			// Only an explicit true shows the button; a null value from an unset flag hides it, as
			// does any route other than live.
			if (showPanicButtonState.value == true && isLive) {
				// A true panicking flag selects the stop-sirens texts, the stop callback and the
				// "on" icon. False or null selects the start variant.
				val tuple = if (areDevicesPanickingState.value == true) {
					Tuple.Tuple5(
						R.string.title_panic_stop_sirens,
						R.string.msg_panic_stop_sirens,
						R.string.btn_stop_sirens,
						activity.mainViewModel::onClickStopPanicButton,
						R.drawable.ic_enforcer_on
					)
				} else {
					Tuple.Tuple5(
						R.string.title_panic_start_sirens,
						R.string.msg_panic_start_sirens,
						R.string.btn_start_sirens,
						activity.mainViewModel::onClickPanicButton,
						R.drawable.ic_enforcer_off
					)
				}
				// The tuple's positions are title, message, button label, siren callback and icon,
				// in that order.
				val title = tuple.component1()
				val message = tuple.component2()
				val button = tuple.component3()
				val sirenAction = tuple.component4()
				val icon = tuple.component5()
				val panicDialogAction: () -> Unit = PanicDialogAction(
					activity,
					title,
					message,
					button,
					sirenAction
				)
				IconButton(
					onClick = panicDialogAction,
					modifier = Modifier.onSizeChanged { setPanicButtonSize(panicButtonSizeState, it) }
				) {
					Icon(
						painter = painterResource(icon),
						contentDescription = null
					)
				}
			}
			// A null or unrecognised route falls through to the disabled overflow button.
			when (currentRoute) {
				"playback" -> {
					// Remembered inside this branch, so the menu starts closed whenever the
					// playback branch first enters composition.
					val playbackMenuState = remember { mutableStateOf(false) }
					val playbackViewOptionState = activity.playbackViewModel.playbackViewOption.observeAsState()
					// Refresh appears only in scrub view; a null view option hides it.
					if (getPlaybackViewOption(playbackViewOptionState) == PlaybackViewOption.SCRUB_VIEW) {
						IconButton(
							onClick = RefreshClipListAction(activity),
							modifier = Modifier.tag("PlaybackRefresh")
						) {
							Icon(Icons.Filled.Refresh, contentDescription = null)
						}
					}
					IconButton(
						onClick = { setPlaybackMenuOpen(playbackMenuState, true) },
						modifier = Modifier.tag("PlaybackDropDown")
					) {
						Icon(Icons.Filled.MoreVert, contentDescription = null)
					}
					Box {
						DropdownMenu(
							expanded = isPlaybackMenuOpen(playbackMenuState),
							onDismissRequest = { setPlaybackMenuOpen(playbackMenuState, false) },
							offset = DpOffset(0.dp, iconMedium / 2)
						) {
							// Receives the open state along with the activity.
							PlaybackDropDownMenuContent(activity, playbackMenuState)
						}
					}
				}

				"modes" -> {
					IconButton(onClick = ModesAction(activity)) {
						Icon(Icons.Filled.Settings, contentDescription = null)
					}
				}

				"live" -> {
					// The star button is shown only when the promotion check passes for the
					// country.
					if (PromotionViewModel.isCountryPromoSupported()) {
						IconButton(onClick = MainTopAppBarPromotionAction(activity)) {
							Icon(Icons.Filled.Star, contentDescription = null)
						}
					}
					val liveMenuState = remember { mutableStateOf(false) }
					IconButton(onClick = { setLiveMenuOpen(liveMenuState, true) }) {
						Icon(Icons.Filled.MoreVert, contentDescription = null)
					}
					Box {
						DropdownMenu(
							expanded = isLiveMenuOpen(liveMenuState),
							onDismissRequest = { setLiveMenuOpen(liveMenuState, false) },
							offset = DpOffset(0.dp, iconMedium / 2)
						) {
							// Builds the content object, then invokes it with the menu's own scope
							// as receiver.
							LiveViewDropdownContent(activity, context, liveMenuState)(this)
						}
					}
				}

				else -> {
					// Disabled button for all other routes
					IconButton(onClick = {}, enabled = false) {
						Icon(Icons.Filled.MoreVert, contentDescription = null)
					}
				}
			}
			RowSpacerSmall()
		}
	}

	/**
	 * Thin wrappers that read or assign the given state's value. Writes go through MutableState,
	 * so any composable that read the value recomposes.
	 */
	companion object {
		private fun getPanicButtonSize(state: MutableState<IntSize>) = state.value

		private fun setPanicButtonSize(state: MutableState<IntSize>, value: IntSize) {
			state.value = value
		}

		private fun isLiveMenuOpen(state: MutableState<Boolean>) = state.value

		private fun setLiveMenuOpen(state: MutableState<Boolean>, value: Boolean) {
			state.value = value
		}

		private fun isPlaybackMenuOpen(state: MutableState<Boolean>) = state.value

		private fun setPlaybackMenuOpen(state: MutableState<Boolean>, value: Boolean) {
			state.value = value
		}

		private fun getPlaybackViewOption(state: State<PlaybackViewOption?>) = state.value
	}
}
