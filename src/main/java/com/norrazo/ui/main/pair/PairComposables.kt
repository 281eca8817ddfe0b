/*
 * Holds shared pairing composables: the wizard frame, a retailer picker fed by PairRepository, and
 * a name field with its confirm button. The frame embeds the activity's View-based pager beneath a
 * Compose top bar. Callers own all state; these composables draw what they are given and report
 * taps through lambdas.
 */
package com.norrazo.ui.main.pair

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import com.norrazo.R
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.compose.paddingMedium

/**
 * PairActivity's screen: a bar whose arrow runs the activity's back handling, over the pager the
 * activity drives.
 */
@Composable
fun PairActivityContent(activity: PairActivity) {
    Column(Modifier.fillMaxSize()) {
        TopAppBar(
            title = { Text(stringResource(R.string.title_menu_pair_device)) },
            navigationIcon = {
                IconButton(onClick = remember(activity) { PairActivityBackAction(activity) }) {
                    Icon(Icons.Filled.ArrowBack, contentDescription = null)
                }
            }
        )
        // AndroidView calls the factory once to create the pager view that the activity supplies.
        AndroidView(factory = PairActivityPagerProvider(activity), modifier = Modifier.fillMaxSize())
    }
}

/**
 * Lists the retailers for the phone's network country; a tap hands the name to [onRetailer].
 */
@Composable
fun PairRetail(onRetailer: (String) -> Unit) {
    val context = LocalContext.current
    // remember(context) fetches the retailer LiveData once per context. Until it emits,
    // emptyList() leaves only the title showing, and an empty result does the same.
    val retailers by remember(context) { PairRepository.getRetailers(context) }.observeAsState(emptyList())
    Column(Modifier.fillMaxSize().padding(paddingMedium)) {
        Title(text = stringResource(R.string.pair_purchase_info_title))
        LazyColumn(Modifier.fillMaxWidth()) {
            items(retailers) { retailer ->
                TextButton(onClick = { onRetailer(retailer) }, modifier = Modifier.fillMaxWidth()) {
                    Text(retailer)
                }
            }
        }
    }
}

/**
 * Naming step: the field edits [name], and the button either confirms it ([onBtnClicked]) or,
 * where given, moves on to the retailer step ([onAddRetail]). A tap outside the field closes the
 * keyboard.
 */
@Composable
fun PairNameComposable(
    name: String,
    @StringRes btnNameResource: Int = R.string.common_next,
    onNameChanged: (String) -> Unit,
    onBtnClicked: () -> Unit = {},
    onAddRetail: (() -> Unit)? = null
) {
    val focusManager = LocalFocusManager.current
    Column(
        Modifier.fillMaxWidth().padding(paddingMedium)
            .pointerInput(focusManager) { pairNameTapGestures(focusManager) }
    ) {
        OutlinedTextField(
            value = name,
            onValueChange = onNameChanged,
            label = { Text(stringResource(R.string.pair_name_label)) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        // onAddRetail wins when it is non-null; otherwise onBtnClicked runs, and by default that
        // does nothing.
        Button(
            onClick = onAddRetail ?: onBtnClicked,
            enabled = name.isNotBlank(),
            modifier = Modifier.fillMaxWidth().padding(top = paddingMedium)
        ) {
            Text(stringResource(btnNameResource))
        }
    }
}
