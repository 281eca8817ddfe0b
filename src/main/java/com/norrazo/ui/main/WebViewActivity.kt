/*
 * Shows a web page inside a Compose screen and, when a subscription type is passed in, adds a
 * button that hands that type back to the caller as the activity result. Every input comes from
 * lazily read intent extras: the title, the subscription type, the current subscription, whether
 * the user had subscriptions before, and the URL. onCreate hosts the WebView composable, which
 * stacks an app bar, a loading spinner, the embedded page and the optional action button in one
 * column. A WebViewClient writes a remembered loading flag on page start and finish, so the
 * spinner follows the page's load state.
 */
package com.norrazo.ui.main

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Parcelable
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.norrazo.R
import com.norrazo.capability.CapabilityRepository
import com.norrazo.network.models.subscriptions.Subscription
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.SwannAppBar
import com.norrazo.ui.compose.iconLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.roundedCornerSize
import com.norrazo.utilities.SubscriptionType
import com.norrazo.utilities.SubscriptionUtils

class WebViewActivity : AppCompatActivity() {

    /**
     * Explicit title. When present, it takes priority over any title derived from the subscription
     * type.
     */
    private val titleExtra: String? by lazy {
        intent.getStringExtra("title_extra")
    }

    /**
     * Read as a Serializable and cast safely, so a missing or differently typed extra gives null.
     * Null hides the action button and leaves the title empty unless titleExtra is set.
     */
    private val subscriptionType: SubscriptionType? by lazy {
        intent.getSerializableExtra("extra_subscription_type") as? SubscriptionType
    }

    /**
     * Read as any Parcelable and cast safely. Anything that is not a Subscription becomes null,
     * which switches the button to the join wording.
     */
    private val currentSubscription: Subscription? by lazy {
        intent.getParcelableExtra<Parcelable>("extra_current_subscription") as? Subscription
    }

    /**
     * Defaults to false, so without this extra the free-trial wording may be offered.
     */
    private val userHadSubscriptions: Boolean by lazy {
        intent.getBooleanExtra("extra_had_subscriptions", false)
    }

    // The page URL is passed under this activity's simple class name
    private val url: String? by lazy {
        intent.getStringExtra(javaClass.simpleName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            NorraZoSurface {
                WebView()
            }
        }
    }

    @Composable
    @Suppress("LongMethod")
    private fun WebView() {
        // Starts true so the spinner shows before the first onPageStarted callback arrives.
        // remember keeps the flag across recompositions.
        val pageLoading = remember { mutableStateOf(true) }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The when covers each SubscriptionType plus null, so it needs no else branch. For
            // example, no title extra with MOBILE gives the subscription_mobile string.
            val title = titleExtra ?: when (subscriptionType) {
                SubscriptionType.PLUS -> stringResource(R.string.subscription_plus)

                SubscriptionType.MOBILE -> stringResource(R.string.subscription_mobile)

                SubscriptionType.MOBILE_FAMILY ->
                    stringResource(R.string.subscription_mobile_family)

                SubscriptionType.EXTRA -> stringResource(R.string.subscription_extra)

                SubscriptionType.COMPLETE -> stringResource(R.string.subscription_complete)

                SubscriptionType.PROFESSIONAL_MONITORING ->
                    stringResource(R.string.subscription_profmon_title)

                SubscriptionType.PROFESSIONAL_MONITORING_VIDEO ->
                    stringResource(R.string.subscription_profmon_video_title)

                null -> ""
            }

            // The app bar's back action goes through onBackPressed, which leaves without setting a
            // result.
            SwannAppBar(title) { onBackPressed() }

            // Reads pageLoading, so this block recomposes whenever the client callbacks change the
            // flag.
            AnimatedVisibility(pageLoading.value) {
                Box(
                    Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator()
                }
            }

            url?.let {
                // weight(1f) lets the page take whatever height the app bar, spinner and button
                // leave.
                AndroidView(
                    modifier = Modifier
                        .weight(1f),
                    factory = { context ->
                        WebView(context).apply {
                            settings.javaScriptEnabled = true
                            layoutParams = ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                            )
                            // The client's callbacks are the only writers of pageLoading after the
                            // initial value, which ties spinner visibility to page loads,
                            // including later navigations inside the page.
                            webViewClient = object : WebViewClient() {
                                override fun onPageStarted(
                                    view: WebView,
                                    url: String,
                                    favicon: Bitmap?
                                ) {
                                    super.onPageStarted(view, url, favicon)
                                    pageLoading.value = true
                                }

                                override fun onPageFinished(view: WebView, url: String) {
                                    super.onPageFinished(view, url)
                                    pageLoading.value = false
                                }
                            }
                            // The factory loads the URL when the view is created, and the update
                            // block below calls loadUrl with the same URL as well.
                            loadUrl(it)
                        }
                    },
                    update = { webView ->
                        webView.loadUrl(it)
                    }
                )
            } ?: finish()

            // The button section appears only when a subscription type was passed. A click returns
            // that type under the same extra key it was read from, marks the result OK and closes
            // the activity.
            subscriptionType?.let { selectedSubscriptionType ->
                ColumnSpacerLarge()
                Button(
                    onClick = {
                        val intent = Intent()
                        intent.putExtra(
                            "extra_subscription_type",
                            selectedSubscriptionType
                        )
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(iconLarge)
                        .padding(horizontal = paddingMedium, vertical = 0.dp),
                    shape = RoundedCornerShape(roundedCornerSize)
                ) {
                    // With a current subscription, the label depends on its type. The same type as
                    // the selected one reads as update plan, and any other type reads as change
                    // plan.
                    currentSubscription?.let {
                        Text(
                            stringResource(
                                id = when {
                                    SubscriptionUtils.getSubscriptionType(it) ==
                                            selectedSubscriptionType ->
                                        R.string.subscriptions_update_plan

                                    else -> R.string.subscription_change_plan
                                }
                            )
                        )
                    } ?: Text(
                        text = when {
                            // EXTRA and COMPLETE may advertise a trial. Returning users always see
                            // join now, and other users see the trial text only when a day count
                            // is available.
                            selectedSubscriptionType == SubscriptionType.EXTRA ||
                                selectedSubscriptionType == SubscriptionType.COMPLETE -> {

                                if (userHadSubscriptions) {
                                    stringResource(R.string.common_join_now)
                                } else {
                                    // A null day count falls back to join now. If it returns 14
                                    // for COMPLETE, the trial string is formatted with 14.
                                    CapabilityRepository.getFreeTrialDays(
                                        selectedSubscriptionType
                                    )?.let { freeTrialDays ->
                                        stringResource(
                                            R.string.subscriptions_try_for_free,
                                            freeTrialDays
                                        )
                                    } ?: stringResource(R.string.common_join_now)
                                }
                            }

                            // Each monitoring plan has its own join label. Every type not matched
                            // above, such as PLUS or MOBILE, gets the generic join now.
                            selectedSubscriptionType ==
                                SubscriptionType.PROFESSIONAL_MONITORING ->
                                stringResource(R.string.subscriptions_profmon_join)

                            selectedSubscriptionType ==
                                SubscriptionType.PROFESSIONAL_MONITORING_VIDEO ->
                                stringResource(R.string.subscriptions_profmon_video_join)

                            else -> stringResource(R.string.common_join_now)
                        }
                    )
                }
                // The spacer below the button matches the one above it, so the button sits with
                // equal gaps in the column.
                ColumnSpacerLarge()
            }
        }
    }
}
