/*
 * Shows the subscription plans with their feature cards and lets the user pick one, returning the
 * choice to the activity that launched it. onCreate inflates the view binding, hooks up the
 * toolbar, reads the benefits parcel from the launching intent and hands it to LearnMore, which
 * builds one LearnMoreContainer per plan. Each container draws a title row, an optional select
 * button and one LearnMoreCard per feature. Whether the select buttons appear depends on the
 * current-subscription extra, which is read lazily from the intent on first use.
 */
package com.norrazo.ui.main.subscriptions

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.databinding.ActivitySubscriptionLearnMoreBinding
import com.norrazo.network.models.subscriptions.Subscription
import com.norrazo.network.models.subscriptions.SubscriptionBenefitResponseBody
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.SwannCard
import com.norrazo.ui.compose.composable.Title
import com.norrazo.ui.main.MainRepository
import com.norrazo.ui.main.subscriptions.profmon.SubscriptionsViewModel
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.SubscriptionType
import com.norrazo.utilities.SubscriptionUtils
import com.norrazo.utilities.ToolbarUtils

class SubscriptionLearnMoreActivity : AppCompatActivity() {
    private val binding by lazy { ActivitySubscriptionLearnMoreBinding.inflate(layoutInflater) }
    /**
     * Lazy, so the extra is first read during composition. It is null when the caller passed no
     * current subscription, and that null is what turns the select buttons on.
     */
    private val currentSubscription: Subscription? by lazy {
        intent.getParcelableExtra<Subscription>("extra_current_subscription")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        ToolbarUtils.setOffsetChangeListener(
            binding.subscriptionLearnMoreAppBar,
            binding.subscriptionLearnMoreToolbarContainer
        )

        // The safe cast gives null if the extra is missing or is some other Parcelable. In that
        // case the setContent block below composes nothing, and only the toolbar is shown.
        val learnMoreContent =
            intent.getParcelableExtra<Parcelable>("extra_subscription_benefits") as? SubscriptionBenefitResponseBody

        binding.subscriptionLearnMoreComposeView.setContent {
            learnMoreContent?.let { body ->
                LearnMore(body)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow acts like back. The call still falls through to super, so super's
        // return value is reported rather than true.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    @Composable
    fun LearnMore(body: SubscriptionBenefitResponseBody) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            ColumnSpacerMedium()

            // The Extra and Complete plans tint their card images with the theme's primary color.
            // The professional monitoring plans pass no filter and fall back to the null default.
            LearnMoreContainer(
                SubscriptionUtils.createFeatures(body.benefits, "ExtraSecurity"),
                SubscriptionType.EXTRA,
                ColorFilter.tint(MaterialTheme.colors.primary)
            )

            LearnMoreContainer(
                SubscriptionUtils.createFeatures(body.benefits, "CompleteSecurity"),
                SubscriptionType.COMPLETE,
                ColorFilter.tint(MaterialTheme.colors.primary)
            )

            // Professional monitoring plans only for supported countries or promo-whitelisted users.
            if (SubscriptionsViewModel.isPhoneProCountryCodeSupported() || SharedPreferenceUtils.isUserPromoWhitelisted()) {
                LearnMoreContainer(
                    SubscriptionUtils.createFeatures(body.benefits, "ProfessionalMonitoring"),
                    SubscriptionType.PROFESSIONAL_MONITORING
                )
            }

            // Professional monitoring plans only for supported countries or promo-whitelisted users.
            if (SubscriptionsViewModel.isPhoneProCountryCodeSupported() || SharedPreferenceUtils.isUserPromoWhitelisted()) {
                LearnMoreContainer(
                    SubscriptionUtils.createFeatures(body.benefits, "ProfessionalMonitoringPlus"),
                    SubscriptionType.PROFESSIONAL_MONITORING_VIDEO
                )
            }

            TextButton(
                modifier = Modifier.fillMaxWidth(),
                onClick = {
                    MainRepository.setLongShutdownTimer()

                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://www.vendor.example/au/smart-service-plan-subscription-faqs")
                    )
                    startActivity(intent)
                }
            ) {
                Text(
                    text = stringResource(id = R.string.subscription_learn_more_faq),
                    style = MaterialTheme.typography.body1,
                    color = MaterialTheme.colors.primary
                )
            }

            ColumnSpacerMedium()
        }
    }

    @Composable
    private fun LearnMoreContainer(
        features: List<SubscriptionFeature>,
        subscriptionType: SubscriptionType,
        colorFilter: ColorFilter? = null,
    ) {
        Row(
            modifier = Modifier.padding(
                start = paddingLarge,
                end = paddingLarge,
                bottom = paddingMedium
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Title(
                text = when (subscriptionType) {
                    SubscriptionType.PLUS -> stringResource(id = R.string.subscription_plus)
                    SubscriptionType.MOBILE -> stringResource(id = R.string.subscription_mobile)
                    SubscriptionType.MOBILE_FAMILY -> stringResource(id = R.string.subscription_mobile_family)
                    SubscriptionType.EXTRA -> stringResource(id = R.string.subscription_extra)
                    SubscriptionType.COMPLETE -> stringResource(id = R.string.subscription_complete)
                    SubscriptionType.PROFESSIONAL_MONITORING -> stringResource(id = R.string.subscription_profmon_title)
                    SubscriptionType.PROFESSIONAL_MONITORING_VIDEO -> stringResource(id = R.string.subscription_profmon_video_title)
                },
                style = MaterialTheme.typography.h5,
                modifier = Modifier.weight(1f)
            )
            // The select button is only offered when there is no current subscription.
            if (currentSubscription == null) {
                Button(onClick = {
                    val intent = Intent().apply { putExtra("extra_subscription_type", subscriptionType) }
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }) {
                    Text(text = stringResource(id = R.string.select))
                }
            }
        }
        // The cards are emitted after the Row rather than inside it, so they stack in LearnMore's
        // Column under the title. An empty feature list leaves only the title row.
        features.forEach { feature ->
            LearnMoreCard(feature, colorFilter)
            ColumnSpacerMedium()
        }
    }

    @Composable
    private fun LearnMoreCard(feature: SubscriptionFeature, colorFilter: ColorFilter?) {
        // Each card fills the width with a medium horizontal inset. The color filter is passed
        // through unchanged, and null means no tint.
        SwannCard(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = paddingMedium)
        ) {
            SubscriptionLearnMoreCard(feature, colorFilter)
        }
    }
}
