/*
 * Supplies two shared footers for lazy lists. Each draws a full-width divider with large space
 * above and small space below, then a centered, full-width line of text taken from string
 * resources.
 */
package com.norrazo.ui.main.profile.swannshield

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.norrazo.R
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingSmall

public object ComposableSingletonsShieldTranscriptActivityKt {
  /**
   * Typed as a LazyItemScope extension so it can be passed directly as item content. The divider
   * is drawn first, so the string always sits under a separating line.
   */
  internal val endOfTranscriptsFooter: @Composable LazyItemScope.() -> Unit = {
    Divider(
      modifier = Modifier
          .fillMaxWidth()
          .padding(top = paddingLarge, bottom = paddingSmall)
    )
    Text(
      text = stringResource(id = R.string.end_of_transcripts),
      modifier = Modifier.fillMaxWidth(),
      textAlign = TextAlign.Center
    )
  }

  /**
   * This has the same layout as endOfTranscriptsFooter but shows the end-of-conversation string.
   * Keep the spacing of the two in step so both list endings look alike.
   */
  internal val endOfConversationFooter: @Composable LazyItemScope.() -> Unit = {
    Divider(
      modifier = Modifier
          .fillMaxWidth()
          .padding(top = paddingLarge, bottom = paddingSmall)
    )
    Text(
      text = stringResource(id = R.string.end_of_conversation),
      modifier = Modifier.fillMaxWidth(),
      textAlign = TextAlign.Center
    )
  }
}
