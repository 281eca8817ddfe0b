/*
 * Compose input widgets for forms and settings screens: a text field, a titled settings section,
 * switch and slider rows, a labelled checkbox and a dropdown row. TextFieldInput takes many alias
 * parameters and merges each group into one setting, where the first non-null alias wins. The
 * switch and slider rows read their value from a control's liveData through observeAsState and
 * write changes back through the control's set. When liveData is still empty and a value is
 * passed, that value is pushed in during composition. Purely visual state, such as password
 * visibility, an open hint, a checkbox tick or an open menu, lives in remember and is lost when
 * the composable leaves the composition.
 */
package com.norrazo.ui.compose.composable

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.systemGestureExclusion
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Slider
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.norrazo.R
import com.norrazo.ui.compose.checkboxHeight
import com.norrazo.ui.compose.iconExtraSmall
import com.norrazo.ui.compose.iconMedium
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.paddingSmall
import com.norrazo.ui.compose.roundedCornerSize
import com.norrazo.ui.compose.textSmall

/**
 * Each alias group resolves in declaration order, so value beats text, text beats input, and so
 * on. The resolved values then drive one OutlinedTextField, an optional character counter and an
 * optional error line.
 */
@Composable
fun TextFieldInput(
    modifier: Modifier = Modifier,
    value: String? = null,
    label: String? = null,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    hasErrors: Boolean = true,
    errorMessage: String? = null,
    keyboardType: KeyboardType? = null,
    capitalization: KeyboardCapitalization? = null,
    imeAction: ImeAction? = null,
    keyboardActions: KeyboardActions? = null,
    keyboardOptions: KeyboardOptions? = null,
    maxLength: Int? = null,
    maxLines: Int = 1,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    isPasswordField: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    placeholder: @Composable (() -> Unit)? = null,
    showCharacterCounter: Boolean = false,
    // The same settings under the names other callers give them.
    text: String? = null,
    input: String? = null,
    currentText: String? = null,
    hint: String? = null,
    isError: Boolean? = null,
    hasError: Boolean? = null,
    showError: Boolean? = null,
    errorText: String? = null,
    errorMsg: String? = null,
    errorString: String? = null,
    isErrorMessage: String? = null,
    keyboardsActions: KeyboardActions? = null,
    obscureText: Boolean = false,
    password: Boolean = false,
    secured: Boolean = false,
    singleLine: Boolean = false,
    maxChar: Int? = null,
    focusable: Boolean = true,
    showSoftKeyboard: Boolean = true,
    textCallback: ((String) -> Unit)? = null,
    onTextChange: ((String) -> Unit)? = null,
    // Takes the focus when first shown.
    defaultFocus: Boolean = false,
    // Given, it makes a password field; true adds the eye icon that shows or hides the text.
    showPasswordToggle: Boolean? = null,
    // A shield as the leading icon, for a password being set.
    showShield: Boolean = false,
    // False takes the focus away (as focusable does), e.g. while a progress message shows.
    focusLost: Boolean = true,
    onValueChange: (String) -> Unit = {}
) {
    rememberCoroutineScope()
    val focusRequester = remember { FocusRequester() }
    // LaunchedEffect(Unit) runs once when the field enters the composition, so focus is requested
    // on first show only, not on every recomposition.
    if (defaultFocus) LaunchedEffect(Unit) { focusRequester.requestFocus() }
    // Starts false, so a password field opens masked; only the eye icon flips it.
    val passwordVisible = remember { mutableStateOf(false) }
    // A caller-supplied trailing icon always wins. The eye toggle appears only when
    // showPasswordToggle is exactly true, and it shows ic_visible while the text is revealed.
    val trailingIcon = trailingIcon ?: if (showPasswordToggle != true) null else { {
        IconButton(onClick = { passwordVisible.value = !passwordVisible.value }) {
            Icon(painterResource(if (passwordVisible.value) R.drawable.ic_visible else R.drawable.ic_invisible), null)
        }
    } }
    val leadingIcon = leadingIcon ?: if (!showShield) null else { { Icon(painterResource(R.drawable.ic_security), null) } }
    // For example, value = null, text = "a" and input = "b" give "a". If every alias is null, the
    // field shows an empty string.
    val value = value ?: text ?: input ?: currentText
    val label = label ?: hint
    // The nullable aliases override hasErrors even though hasErrors defaults to true. With
    // hasErrors = false and isError = true, the result is true.
    val hasErrors = isError ?: hasError ?: showError ?: hasErrors
    val errorMessage = errorMessage ?: errorText ?: errorMsg ?: errorString ?: isErrorMessage
    val keyboardActions = keyboardActions ?: keyboardsActions
    // Any password flag, or showPasswordToggle being non-null, masks the text. So
    // showPasswordToggle = false masks the field with no eye icon, and it cannot be revealed.
    val isPasswordField = (isPasswordField || obscureText || password || secured || showPasswordToggle != null) &&
            !passwordVisible.value
    val maxLength = maxLength ?: maxChar
    // Only maxLines reaches OutlinedTextField, so singleLine works by forcing maxLines to 1.
    val maxLines = if (singleLine) 1 else maxLines
    // textCallback is preferred over onTextChange, which is preferred over the plain
    // onValueChange.
    val onValueChange = textCallback ?: onTextChange ?: onValueChange
    val keyboard = LocalSoftwareKeyboardController.current
    // Tri-state that gates the error line: null at first, then false, then true. It is never reset
    // while this composable stays in the composition.
    val hasFocusedOnceState = remember { mutableStateOf<Boolean?>(null) }

    Column {
        // A full keyboardOptions replaces capitalization, keyboardType and imeAction. Without it,
        // those fall back to None, Text and Done.
        OutlinedTextField(
            value = value ?: "",
            onValueChange = { newValue ->
                when (maxLength) {
                    // With no limit every edit is passed on. With a limit, an edit longer than
                    // maxLength is dropped whole rather than cut. For example, with maxLength 5, a
                    // paste that makes 7 characters leaves the old value, while exactly 5 is
                    // accepted.
                    null -> onValueChange(newValue)
                    else -> if (newValue.length <= maxLength) onValueChange(newValue)
                }
            },
            modifier = modifier.focusRequester(focusRequester).focusProperties { canFocus = focusable && focusLost }.onFocusChanged {
                when {
                    // A field that keeps the keyboard away hides it as soon as it takes focus.
                    it.isFocused -> if (!showSoftKeyboard) keyboard?.hide()
                    // Focused callbacks never change the tri-state. The first unfocused callback
                    // turns null into false (null != null), and the next one turns false into
                    // true. A field that is focused and then left therefore ends at true, and
                    // later callbacks keep it there.
                    hasFocusedOnceState.hasFocusedOnce != true ->
                        hasFocusedOnceState.hasFocusedOnce =
                            hasFocusedOnceState.hasFocusedOnce != null
                    else -> Unit
                }
            },
            enabled = enabled,
            readOnly = readOnly,
            label = label?.let { { Text(it) } },
            placeholder = placeholder,
            leadingIcon = leadingIcon,
            trailingIcon = trailingIcon,
            visualTransformation = when (isPasswordField) {
                // Masking replaces any visualTransformation the caller passed.
                true -> PasswordVisualTransformation()
                false -> visualTransformation
            },
            keyboardOptions = keyboardOptions ?: KeyboardOptions(
                capitalization = capitalization ?: KeyboardCapitalization.None,
                keyboardType = keyboardType ?: KeyboardType.Text,
                imeAction = imeAction ?: ImeAction.Done
            ),
            keyboardActions = keyboardActions ?: KeyboardActions.Default,
            maxLines = maxLines,
            shape = RoundedCornerShape(8.dp)
        )

        // The counter needs a non-null value, showCharacterCounter and a limit. It takes the error
        // hint colour once the count reaches the limit: with maxLength 10, "10/10" is coloured and
        // "9/10" uses onSurface.
        value?.length?.let { charsCount ->
            if (showCharacterCounter && maxLength != null) {
                val color =
                    if (charsCount >= maxLength) colorResource(R.color.common_error_hint_color)
                    else MaterialTheme.colors.onSurface
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    RowSpacerFill()
                    Text("$charsCount/$maxLength", color = color)
                }
            }
        }

        when {
            // Even with the default hasErrors = true, no error text shows until the tri-state is
            // true. In practice that means after the field has lost focus at least once.
            hasErrors &&
                    errorMessage != null &&
                    hasFocusedOnceState.hasFocusedOnce == true -> {
                ColumnSpacerSmall()
                Text(
                    errorMessage,
                    color = MaterialTheme.colors.error,
                    fontSize = textSmall
                )
            }
        }
    }
}

/**
 * Both accessors forward to the state's value, so the focus callback's writes are snapshot writes
 * that recompose the Column reading them.
 */
private var MutableState<Boolean?>.hasFocusedOnce: Boolean?
    get() = value
    set(value) {
        this.value = value
    }

// A titled settings section with an optional help icon in the top end corner
// and an optional divider below it.
@Composable
fun Settings(
    title: String,
    modifier: Modifier = Modifier,
    moreInfoAction: (() -> Unit)? = null,
    showDivider: Boolean = true,
    content: @Composable () -> Unit
) {
    Column(modifier = modifier) {
        // TopEnd alignment lays the help icon over the top end corner of the title and content
        // column instead of beside it.
        Box(contentAlignment = Alignment.TopEnd) {
            Column {
                Title(title)
                ColumnSpacerMedium()
                content()
            }
            if (moreInfoAction != null) {
                // The icon uses its own interaction source with an unbounded ripple, so the press
                // effect is not clipped to the small icon.
                Icon(
                    painter = rememberVectorPainter(ImageVector.vectorResource(id = R.drawable.ic_help_outline)),
                    contentDescription = "More info",
                    modifier = Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(bounded = false)
                    ) { moreInfoAction() }
                )
            }
        }
        if (showDivider) {
            // The vertical padding gives the divider the same space above and below.
            Divider(modifier = Modifier.padding(vertical = paddingMedium))
        }
    }
}

@Composable
private fun TestSettings() {
    Settings(
        title = "Test title!",
        moreInfoAction = {}
    ) {
        Text("Test content")
    }
}

/**
 * Shows a switch bound to switchControl, an optional icon, and an optional hint that expands
 * according to the current value.
 */
@Composable
fun SwitchSetting(
    supported: Boolean,
    switchControl: SwitchControl,
    @DrawableRes icon: Int? = null,
    title: String,
    value: Int? = null,
    hint: String? = null,
    hintExpandedAtValue: Int = -1,
    enabled: Boolean = true,
    useTitle: Boolean = false,
    delay: Long = 0L,
    onCheckedChanged: (Boolean) -> Unit = {}
) {
    // An unsupported setting emits nothing, not even an empty row.
    if (!supported) return
    // Starts at 0, so the first toggle passes the delay check for any realistic delay.
    var lastTimeCalled by remember { mutableStateOf(0L) }
    val liveValue = switchControl.liveData.observeAsState()
    // This runs during composition and repeats on every recomposition while liveData stays null.
    // Once liveData reports a value, it stops.
    if (liveValue.value == null && value != null) switchControl.set(value)
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            icon?.let {
                Icon(
                    painter = painterResource(it),
                    contentDescription = null,
                    modifier = Modifier.size(iconMedium)
                )
                RowSpacerSmall()
            }
            if (useTitle) {
                Title(title, Modifier.weight(1f))
            } else {
                Subtitle(title, Modifier.weight(1f))
            }
            // On means the value is exactly 1; null or any other number shows off.
            SwannSwitch(
                checked = liveValue.value != null && liveValue.value == 1,
                onCheckedChange = {
                    // Toggles within [delay] ms of the last accepted one are ignored
                    if ((System.currentTimeMillis() - lastTimeCalled) > delay) {
                        // For example, with delay 500, an accepted toggle at t = 1000 and another
                        // at t = 1400, the gap of 400 is not over 500, so the second is ignored.
                        // The checked value then stays at whatever liveData holds. The control is
                        // set before the caller's callback runs.
                        lastTimeCalled = System.currentTimeMillis()
                        switchControl.set(it)
                        onCheckedChanged(it)
                    }
                },
                enabled = enabled
            )
        }
        if (hint != null) {
            // A missing value counts as 0. The default -1 therefore always shows the hint, while
            // hintExpandedAtValue = 1 shows it only when the switch is on.
            val hintVisible = (liveValue.value ?: 0) >= hintExpandedAtValue
            ExpandAnimatedVisibility(hintVisible) {
                Text(text = hint, fontSize = textSmall)
            }
            ColumnSpacerMedium()
        }
    }
}

/**
 * Shows a slider bound to sliderControl, with a value readout, an optional warning and an optional
 * hint. Dragging updates local state only; the control is set when the drag finishes.
 */
@Composable
fun SliderSetting(
    supported: Boolean,
    sliderControl: SliderControl,
    title: String,
    value: Int? = null,
    hint: String? = null,
    hintTextSize: TextUnit = textSmall,
    hintStyle: TextStyle? = null,
    hintExpandedAtValue: Int = -1,
    endSymbol: String = "%",
    valueFormatter: (Int) -> String = { "" + it },
    enabled: Boolean = true,
    warning: String? = null,
    warningExpandedAtValue: (Int) -> Boolean = { it == 6 },
    onValueChangeFinished: (Int) -> Unit = { }
) {
    if (!supported) return

    /* Use a separate internal state for slider data, to avoid slider
     * waiting for a new value from the liveData to update
     */
    val state by sliderControl.liveData.observeAsState()
    // Remembered without a key, so it takes liveData's value once, or 0f if none. Later liveData
    // changes do not move the slider; only the seeding branch below and user drags write it.
    val internalState = remember {
        mutableStateOf(
            state?.toFloat() ?: 0f
        )
    }

    // While liveData is empty, a passed value seeds both the control and the local position, on
    // every such composition.
    if (state == null && value != null) {
        sliderControl.set(value)
        internalState.value = value.toFloat()
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Subtitle(title, modifier = Modifier.weight(1f))
            // The readout truncates the float. With the default formatter and endSymbol, 42.7f
            // shows as "42%".
            Title(valueFormatter(internalState.value.toInt()) + endSymbol)
        }
        ColumnSpacerSmall()
        // systemGestureExclusion keeps horizontal drags near the screen edge on the slider rather
        // than the system back gesture. The Slider is always enabled; disabling works by ignoring
        // changes. On finish, the control is set only when enabled, but the caller's
        // onValueChangeFinished is invoked either way with the current int.
        Slider(
            modifier = Modifier
                .fillMaxWidth()
                .systemGestureExclusion(),
            valueRange = sliderControl.valueRange,
            steps = sliderControl.steps,
            value = internalState.value,
            onValueChange = remember(enabled, internalState) {
                {
                    // The lambda is remembered with enabled as a key, so it is rebuilt when
                    // enabled flips. While disabled, drags leave the thumb where it is.
                    if (enabled) {
                        internalState.value = it
                    }
                }
            },
            enabled = true,
            onValueChangeFinished = {
                if (enabled) sliderControl.set(internalState.value.toInt())
                onValueChangeFinished.invoke(internalState.value.toInt())
            }
        )
        warning?.let {
            // The default predicate shows the warning only when the truncated value equals 6.
            ExpandAnimatedVisibility(visible = warningExpandedAtValue(internalState.value.toInt())) {
                Text(
                    text = it,
                    color = MaterialTheme.colors.error,
                    fontSize = textSmall
                )
            }
            ColumnSpacerMedium()
        }
        hint?.let {
            // The hint shows at or above hintExpandedAtValue; the default -1 shows it for any
            // value from -1 up.
            ExpandAnimatedVisibility(internalState.value.toInt() >= hintExpandedAtValue) {
                Text(
                    text = it,
                    fontSize = hintTextSize,
                    style = hintStyle ?: LocalTextStyle.current,
                )
            }
            ColumnSpacerMedium()
        }
    }
}

// A settings row with an optional icon, a title or subtitle, an optional hint that expands
// below it, and a switch.
@Composable
fun SettingsInformationSwitch(
    supported: Boolean,
    switchControl: SwitchControl,
    @DrawableRes icon: Int? = null,
    title: String,
    value: Int?,
    hint: String? = null,
    hintExpandedAtValue: Int = -1,
    enabled: Boolean = true,
    useTitle: Boolean = false,
    delay: Long = 0,
    onCheckedChanged: (Boolean) -> Unit = { },
) {
    // Unlike SwitchSetting, the hint opens only by tapping the info icon, never from the switch
    // value.
    if (!supported) return
    var lastTimeCalled by remember { mutableStateOf(0L) }

    val switchValue = switchControl.liveData.observeAsState()
    // This seeds the control the same way SwitchSetting does, during composition while liveData is
    // null.
    if (switchValue.value == null && value != null) switchControl.set(value)

    // Starts collapsed. Each tap on the info icon flips it.
    val showHint = remember { mutableStateOf(false) }
    Column(horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.Top) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            RowSpacerMedium()
            icon?.let {
                Icon(
                    painter = painterResource(id = it),
                    modifier = Modifier
                        .size(iconMedium)
                        .padding(paddingSmall),
                    contentDescription = null,
                )
            }
            RowSpacerLarge()
            if (useTitle) Title(text = title, modifier = Modifier)
            else Subtitle(text = title, modifier = Modifier)

            if (hint != null) {
                RowSpacerSmall()
                Icon(
                    modifier = Modifier
                        .size(iconExtraSmall)
                        .clickable(
                            onClick = { showHint.value = showHint.value.not() }
                        ),
                    painter = painterResource(id = R.drawable.ic_info_outline),
                    contentDescription = null,
                )
            }
            FillRow()
            SwannSwitch(
                checked = switchValue.value == 1,
                onCheckedChange = { isChecked ->
                    // Ignore toggles that come sooner than `delay` ms after the last accepted one
                    if (System.currentTimeMillis() - lastTimeCalled > delay) {
                        lastTimeCalled = System.currentTimeMillis()
                        // The caller's callback runs before the control is set, the reverse of
                        // SwitchSetting's order.
                        onCheckedChanged(isChecked)
                        switchControl.set(isChecked)
                    }
                },
                modifier = Modifier,
                enabled = enabled,
            )
        }
        hint?.let {
            ExpandAnimatedVisibility(
                visible = showHint.value,
            ) {
                SwannCard {
                    SettingsInformationSwitchHintContent(it)
                }
            }
            ColumnSpacerMedium()
        }
    }
}

// A checkbox beside a text label; tapping anywhere on the row toggles it when enabled.
@Composable
fun TextCheckbox(
    text: String,
    checked: Boolean,
    enabled: Boolean = true,
    onCheckedChange: (Boolean) -> Unit
) {
    // Remembered without a key, so a later change to the checked parameter is not reflected. The
    // box shows its own toggled state from then on.
    var isChecked = remember {
        mutableStateOf(checked)
    }

    // The negative offset shifts the row left by paddingMedium.
    val modifier = Modifier
        .fillMaxWidth()
        .offset(x = -paddingMedium)
    Row(
        modifier = modifier.pointerInput(enabled, onCheckedChange) {
            detectTapGestures(
                onTap = {
                    if (enabled) {
                        isChecked.value = !isChecked.value
                        onCheckedChange(isChecked.value)
                    }
                }
            )
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A tap on the box itself takes the value Checkbox passes and reports that, keeping the
        // local state and the caller in step.
        Checkbox(
            checked = isChecked.value,
            onCheckedChange = {
                isChecked.value = it
                onCheckedChange(it)
            },
            modifier = Modifier
                .height(checkboxHeight),
            enabled = enabled,
            colors = CheckboxDefaults.colors(
                checkedColor = MaterialTheme.colors.primary,
                checkmarkColor = Color.White
            )
        )
        // When disabled, the label is dimmed to half opacity to match the disabled box.
        Body2(
            text = text,
            modifier = Modifier.alpha(if (enabled) 1.0f else 0.5f)
        )
    }
}

/**
 * Shows a title and current value in a row that opens a menu of titled actions when tapped.
 */
@Composable
fun ExpandableDropDownMenu(
    title: String,
    value: String,
    dropDownMenuItems: List<DropDownMenuItemPair>
) {

    val expanded = remember { mutableStateOf(false) }

    Row(
        modifier =
        Modifier
            .padding(vertical = paddingMedium)
            .clickable {
                // A tap anywhere on the row opens the menu; dismissing it or choosing an item
                // closes it.
                expanded.value = true
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Title(title = title)

        RowSpacerFill()

        Text(
            text = value
        )

        RowSpacerMedium()

        // The menu sits in the same Box as the icon, so it is positioned from the icon's place at
        // the row's end.
        Box(contentAlignment = Alignment.TopStart) {
            Icon(painter = painterResource(id = R.drawable.ic_expand_all), contentDescription = null)
            DropdownMenu(
                expanded = expanded.value,
                onDismissRequest = { expanded.value = false}
            ) {
                // One menu item per list entry, in list order, each showing its pair's title. An
                // empty list gives an empty menu.
                dropDownMenuItems.forEach { dropDownMenuItemPair ->
                    DropdownMenuItem(
                        onClick = {
                            // Close the menu, then run the item's action
                            expanded.value = false
                            dropDownMenuItemPair.onClick()
                        }
                    ) {
                        Text(text = dropDownMenuItemPair.title)
                    }
                }
            }
        }
    }
}
