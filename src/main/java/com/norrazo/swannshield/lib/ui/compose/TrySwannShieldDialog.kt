/*
 * Hosts a dialog that calls TrySwannShieldInitializer.initialize, builds the main and transcript
 * view models from BaseComponent factories, and passes them to TrySwannShieldContent along with a
 * microphone permission launcher. The remembered values are created once while the dialog stays in
 * composition. A launched effect runs setup and then a permission check. When the dialog leaves
 * composition, both view models are cleared and the initializer is deinitialized.
 */
package com.norrazo.swannshield.lib.ui.compose

import android.app.Application
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.norrazo.swannshield.lib.app.TrySwannShieldInitializer
import com.norrazo.swannshield.lib.app.di.BaseComponent
import com.norrazo.swannshield.lib.data.store.SettingsStore
import com.norrazo.swannshield.lib.ui.viewmodel.ShieldTranscriptViewModel
import com.norrazo.swannshield.lib.ui.viewmodel.TrySwannShieldViewModel

@Composable
fun TrySwannShieldDialog(
    application: Application,
    settingsStore: SettingsStore,
    initFlag: Boolean = false,
    onDismissRequest: () -> Unit
) {

    // initialize runs before getInstance inside one remember block, so neither call repeats on
    // recomposition.
    val initializer = remember {
        TrySwannShieldInitializer.initialize(application, settingsStore, initFlag)
        TrySwannShieldInitializer.getInstance()
    }
    val factory = remember { BaseComponent.getInstance().mainViewModelFactory() }
    val transcriptFactory = remember { BaseComponent.getInstance().transcriptViewModelFactory() }
    val context = LocalContext.current

    // The view models are made directly by the factories rather than through a ViewModelStore, so
    // nothing clears them automatically.
    val viewModel = remember { factory.create(TrySwannShieldViewModel::class.java) }
    val transcriptViewModel = remember { transcriptFactory.create(ShieldTranscriptViewModel::class.java) }
    // Keyed on the view model, so setup and the first permission check run once per view model
    // instance.
    LaunchedEffect(viewModel) {
        viewModel.setup()
        viewModel.checkHasMicPermission(context)
    }
    // Because nothing clears these view models automatically, this disposal is their only cleanup,
    // and deinit runs after both are cleared.
    DisposableEffect(Unit) {
        onDispose {
            viewModel.onCleared()
            transcriptViewModel.onCleared()
            TrySwannShieldInitializer.deinit()
        }
    }

    // The permission is re-checked after every request result, whether it was granted or denied.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
        viewModel.checkHasMicPermission(context)
    }

    Dialog(onDismissRequest = onDismissRequest) {
        // The box takes 70% of the height and 90% of the width, with 8 dp rounded corners.
        Box(
            modifier = Modifier
                .fillMaxHeight(0.7f)
                .fillMaxWidth(0.9f)
                .clip(RoundedCornerShape(8.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            TrySwannShieldContent(viewModel, transcriptViewModel, launcher, onDismissRequest)
        }
    }
}
