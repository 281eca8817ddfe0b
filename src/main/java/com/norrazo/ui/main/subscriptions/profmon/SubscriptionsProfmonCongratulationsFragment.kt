/*
 * Shows a confirmation screen: a cropped banner image, a scrollable block of titles and messages,
 * and a bottom area that is either a progress row or a done button. The fragment hosts Compose in
 * a ComposeView, wrapped in NorraZoTheme. The view model is resolved lazily, preferring the passed
 * instance over the host activity's. Pressing done in a SubscriptionsProfmonPagerActivity host
 * sets RESULT_OK, finishes that activity and starts the add-service-contacts activity.
 */
package com.norrazo.ui.main.subscriptions.profmon

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.norrazo.R
import com.norrazo.ui.compose.NorraZoTheme
import com.norrazo.ui.compose.composable.LargeButton
import com.norrazo.ui.compose.composable.RowSpacerMedium
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.compose.iconBannerLarge
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium

/**
 * The view model is taken as a constructor argument; a fragment the system rebuilds after process
 * death or a configuration change gets none and takes the host's, the one the pager passes.
 */
class SubscriptionsProfmonCongratulationsFragment(
  passedViewModel: SubscriptionsViewModel? = null,
) : Fragment(){

  /**
   * Resolved on first access, so requireActivity is only called once the fragment is attached;
   * calling it earlier throws.
   */
  val viewModel: SubscriptionsViewModel by lazy {
    passedViewModel ?: ViewModelProvider(requireActivity())[SubscriptionsViewModel::class.java]
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // A new ComposeView is built each time the view is created, so the composition starts fresh
    // with each view.
    return ComposeView(requireContext()).apply {
      setContent {
        NorraZoTheme {
          ProfmonCongratulations()
        }
      }
    }

  }

  @Composable
  fun ProfmonCongratulations(){
    val scrollState = rememberScrollState()
    // remember keeps this flag across recompositions but not across a configuration change, since
    // it is not saveable state.
    val waitingCompletion = remember {
      mutableStateOf(false)
    }
    Column(
      modifier = Modifier
        .fillMaxHeight(1.0f)
    ) {
      // Height is iconBannerLarge times 1.25, and Crop fills the full width, trimming whatever
      // overflows that box.
      Image(
        painter = painterResource(id = R.drawable.promon_done),
        contentDescription = null,
        modifier = Modifier
          .fillMaxWidth(1.0f)
          .height(iconBannerLarge * 1.25f)
        ,
        contentScale = ContentScale.Crop
      )


      // weight(1f) gives this column all height left over after the banner and bottom area, which
      // keeps the bottom area pinned at the screen's foot; verticalScroll lets longer text scroll
      // inside that space.
      Column(
        Modifier
          .weight(1.0f)
          .padding(paddingLarge)
          .verticalScroll(scrollState)
      ) {
        Title(text = stringResource(R.string.subscriptions_profmon_congratulations_title))
        ColumnSpacerMedium()
        Title(text = stringResource(R.string.subscriptions_profmon_congratulations_title2))
        ColumnSpacerMedium()
        Text(text = stringResource(R.string.subscriptions_profmon_congratulations_message))
        ColumnSpacerMedium()
        Title(text = stringResource(R.string.subscriptions_profmon_congratulations_test_mode_title))
        ColumnSpacerMedium()
        Text(text = stringResource(R.string.subscriptions_profmon_congratulations_test_mode))

      }

      // While the flag is true, the progress row takes the button's place, so done cannot be
      // pressed a second time.
      if(waitingCompletion.value){
        Row(
          modifier = Modifier
            .fillMaxWidth(1.0f)
            .padding(
              start = paddingMedium,
              top = paddingMedium,
              end = paddingMedium,
              bottom = paddingLarge
            ),
          horizontalArrangement = Arrangement.Center,
          verticalAlignment = Alignment.CenterVertically
        ) {
          CircularProgressIndicator()
          RowSpacerMedium()
          Text(text = stringResource(R.string.modes_updating))
        }
      }
      else {
        LargeButton(
          modifier = Modifier
            .padding(
              start = paddingLarge,
              end = paddingLarge,
              bottom = paddingLarge
            ),
          text = stringResource(R.string.bt_done),
          enabled = true,
          onClick = {

            (activity as? SubscriptionsProfmonPagerActivity)?.run {
              // setResult comes before finish so the caller receives RESULT_OK; the as? cast makes
              // the click do nothing under any other host activity.
              setResult(Activity.RESULT_OK)
              finish()
              // Started through the fragment, which is still attached because finish only
              // schedules the activity's teardown.
              this@SubscriptionsProfmonCongratulationsFragment.startActivity(Intent(requireContext(), SubscriptionsProfmonAddServiceContactsActivity::class.java))
            }
          }
        )
      }
    }
  }
}
