/*
 * Holds two composable lambdas, each created once in this object and shared, that show text from
 * common string resources: a full-width loading indicator and a button label.
 */
package com.norrazo.ui.main.pair.manual

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.compose.composable.LoadingProgressText

@Suppress("LocalVariableName")
object ComposableSingletonsPairManualIPCameraFragmentKt {
  internal val loadingText: @Composable() () -> Unit = {
    LoadingProgressText(
      modifier = Modifier.fillMaxWidth(),
      text = stringResource(id = (R.string.common_loading))
    )
  }

  /**
   * The RowScope receiver lets this lambda be passed wherever content runs inside a Row, such as a
   * Material Button's content slot.
   */
  internal val nextButtonContent: @Composable() RowScope.() -> Unit = {
    Text(text = stringResource(id = (R.string.common_next)))
  }
}
