/*
 * Two input rows: a search field that reports each edit, plus a confirm from the keyboard's search
 * key, and a row of step buttons with one highlighted. Neither keeps state of its own. The field
 * shows the text the caller passes back, and Steps highlights the step the caller names as
 * selected and reports taps through its click callback. Both accept several parameter names for
 * the same setting and resolve them with null-coalescing, the first non-null winning.
 */
package com.norrazo.ui.compose.composable

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

import com.norrazo.R
import com.norrazo.ui.compose.ColourHelper
import com.norrazo.ui.compose.iconSmall
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.paddingSmall
import com.norrazo.ui.compose.textSmall

/**
 * A full-width outlined search field. It is controlled: the value is searchText, else query, else
 * empty, so typed characters appear only once the caller passes the new text back. onValueChange
 * receives each edit with confirm false, and the search key sends the current text with confirm
 * true.
 */
@Composable
fun SearchBar(
  modifier: Modifier = Modifier,
  searchText: String? = null,
  query: String? = null,
  isSearching: Boolean = false,
  onValueChange: (String, confirm: Boolean) -> Unit
) {
  // A null searchText shows as an empty field.
  OutlinedTextField(
    value = searchText ?: query ?: "",
    onValueChange = { onValueChange(it, false) },
    modifier = modifier.fillMaxWidth(),
    label = { Text(stringResource(R.string.common_search)) },
    leadingIcon = {
      if (isSearching) {
        // The spinner takes the place of the search icon while isSearching is true.
        CircularProgressIndicator(
          modifier = Modifier.size(iconSmall),
          strokeWidth = 2.dp
        )
      } else {
        // The search icon comes from the drawables of the com.google.android.libraries.places
        // package and uses the same string as the label for its description.
        Icon(
          painter = painterResource(com.google.android.libraries.places.R.drawable.ic_search_black_24),
          contentDescription = stringResource(R.string.common_search)
        )
      }
    },
    shape = RoundedCornerShape(8.dp),
    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
    keyboardActions =
      KeyboardActions(
        onSearch = {
          (searchText ?: query)?.let {
            // The search key confirms only when searchText or query is non-null, so when both are
            // null it does nothing, while typing always reports confirm as false.
            onValueChange(it, true)
          }
        }
      )
  )
}

/**
 * Step selectors go from left > right, simple click function and that the user is lead by provided data,<br>
 *
 * ie: StepData(displayText = "1"),<br>*
 * where 1 is the displayed step
 * @param steps the list of steps to display
 * @param selectedStep the current selected step
 * @param onClick the function to run when a step is clicked [StepData]
 * @param activeColor the selected step background, defaults to primary
 * @param inactiveColor the deselected step background, defaults to disabled
 * @param fontSize text size, default is "small"
 * @param enabled if false, the whole Component wont be enabled
 */
@Composable
fun Steps(
  steps: List<StepData>,
  selectedStep: StepData? = null,
  onClick: (StepData) -> Unit = {},
  activeColor: Color = MaterialTheme.colors.primary,
  inactiveColor: Color = ColourHelper.getDisabledColour(MaterialTheme.colors.isLight),
  fontSize: TextUnit = textSmall,
  enabled: Boolean = true,
  hintForTestTag: String = "",
  // The same settings under the names other callers give them; every step is tagged either way.
  data: StepData? = null,
  selected: StepData? = null,
  initialSelected: StepData? = null,
  onStepSelected: ((StepData) -> Unit)? = null,
  onSelectionChange: ((StepData) -> Unit)? = null,
  textSize: TextUnit? = null,
  @Suppress("UNUSED_PARAMETER") withTestTag: Boolean = true,
  forTag: String? = null,
  tag: String? = null,
  title: String? = null,
) {
  // The aliases are folded into locals that shadow the parameters, so the code below uses one name
  // each. The first non-null wins: with selectedStep null and data set to step "2", step "2" is
  // selected and selected or initialSelected are ignored.
  val selectedStep = selectedStep ?: data ?: selected ?: initialSelected
  // A callback under either alias overrides onClick, whose default does nothing.
  val onClick = onStepSelected ?: onSelectionChange ?: onClick
  // textSize, when given, overrides fontSize.
  val fontSize = textSize ?: fontSize
  // The tag hint takes forTag, then tag, then title, and only then hintForTestTag.
  val hintForTestTag = forTag ?: tag ?: title ?: hintForTestTag
  // Every button has weight 1, so the steps share the row equally whatever their text.
  Row(
    Modifier.fillMaxWidth()
  ) {
    // Selection is tested with ==, so every step equal to selectedStep is highlighted, and a null
    // selectedStep highlights none.
    steps.forEachIndexed { index, step ->
      val buttonColor =
        if (selectedStep == step) {
          // A selected step, while disabled, takes the disabled colour of the opposite theme, so
          // it still stands apart from the inactive steps.
          if (enabled) activeColor else ColourHelper.getDisabledColour(!MaterialTheme.colors.isLight)
        } else inactiveColor
      // The tag joins the hint, the display text and the selection flag with '&', e.g.
      // "steps&2&true". The first step has no start gap, and more than three steps use the smaller
      // gap.
      TextButton(
        onClick = { onClick(step) },
        modifier =
          Modifier
            .tag("$hintForTestTag&${step.displayText}&${selectedStep == step}")
            .padding(
              start = if (index == 0) 0.dp else if (steps.size > 3) paddingSmall else paddingMedium
            )
            .weight(1f),
        enabled = enabled,
        shape = RoundedCornerShape(50), // makes it rounded
        colors = ButtonDefaults.textButtonColors(backgroundColor = buttonColor)
      ) {
        // The label stays white on every background and keeps to one line.
        Text(
          text = step.displayText,
          color = Color.White,
          fontSize = fontSize,
          maxLines = 1
        )
      }
    }
  }
}
