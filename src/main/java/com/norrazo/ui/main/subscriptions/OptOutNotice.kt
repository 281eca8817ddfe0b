/*
 * Shows a dismissible subscription notice once opt-out information is available from
 * SubscriptionRepository. OptOutNotice observes that LiveData and turns the product id, prices,
 * currency and expiry time into display strings through SubscriptionUtils. OptOutNoticeContent
 * places those strings into one annotated sentence with a tappable trailing link handled by
 * ManagementLinkClick. A close button beside the sentence calls the caller's closeNotice through
 * CloseNoticeCallback.
 */
package com.norrazo.ui.main.subscriptions

import android.content.Context
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import com.norrazo.R
import com.norrazo.ui.compose.NorraZoTheme
import com.norrazo.ui.compose.composable.FadeAnimatedVisibility
import com.norrazo.ui.main.SubscriptionRepository
import com.norrazo.utilities.BillingCycle
import com.norrazo.utilities.SubscriptionUtils

/**
 * Renders nothing until the observed value is non-null. The closeNotice callback is passed through
 * unchanged to the close button.
 */
@Composable
fun OptOutNotice(
    closeNotice: () -> Unit,
) {
    val context = LocalContext.current
    val informationLiveData = SubscriptionRepository.getOptOutInformation().observeAsState()
    FadeAnimatedVisibility(visible = informationLiveData.value != null) {
        // The state value is still typed nullable inside the visibility block, so every field read
        // below uses safe calls.
        val optOutInformation = informationLiveData.value
        val billCycle = SubscriptionUtils.getBillingCycle(optOutInformation?.productId)
        // Only ANNUAL picks the year wording; any other cycle, including an unrecognised product,
        // falls back to month. The text is lowercased to sit mid-sentence.
        val period = when (billCycle) {
            BillingCycle.ANNUAL -> stringResource(id = R.string.subscription_period_year)
            else -> stringResource(id = R.string.subscription_period_month)
        }.lowercase()
        val subName = SubscriptionUtils.getSubscriptionName(optOutInformation?.productId)
        val price =
            SubscriptionUtils.convertPriceMicros(optOutInformation?.priceAmountMicros, optOutInformation?.priceCurrencyCode)
        val priceChange = optOutInformation?.priceChange
        // The new price is formatted with the same currency code as the current price, because the
        // price change supplies only its micros amount.
        val newPrice =
            SubscriptionUtils.convertPriceMicros(priceChange?.newPrice?.priceMicros, optOutInformation?.priceCurrencyCode)
        val physicalDate = SubscriptionUtils.getRenewalTimeInString(optOutInformation?.expiryTimeMillis)

        NorraZoTheme(false) {
            // Null formatting results are turned into empty strings here, so the message still
            // builds with blank gaps instead of failing.
            OptOutNoticeContent(
                closeNotice = closeNotice,
                subName = subName,
                price = price.orEmpty(),
                period = period,
                newPrice = newPrice.orEmpty(),
                physicalDate = physicalDate.orEmpty(),
                context = context
            )
        }
    }
}

/**
 * Lays out the message text and the close button in one padded, vertically centred row.
 */
@Composable
private fun OptOutNoticeContent(
    closeNotice: () -> Unit,
    subName: String,
    price: String,
    period: String,
    newPrice: String,
    physicalDate: String,
    context: Context,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The "ACTION" annotation marks the part of the text that opens subscription management
        val annotatedText = buildAnnotatedString {
            // The argument order must match the placeholders in opt_out_notice_message: name,
            // price, period, new price, date.
            append(
                stringResource(
                    id = R.string.opt_out_notice_message,
                    subName,
                    price,
                    period,
                    newPrice,
                    physicalDate
                )
            )
            // The separating space is appended before the annotation starts, so tapping it does
            // not open management.
            append(" ")
            // The tag and value must match the strings that ManagementLinkClick checks exactly, or
            // the link stops responding.
            pushStringAnnotation(tag = "ACTION", annotation = "open_management_activity")
            append(stringResource(id = R.string.opt_out_notice_manage))
            // Popping closes the annotation, so it covers only the manage text.
            pop()
        }
        ClickableText(
            text = annotatedText,
            modifier = Modifier.weight(1f),
            onClick = ManagementLinkClick(annotatedText, context)
        )
        IconButton(onClick = CloseNoticeCallback(closeNotice)) {
            Icon(imageVector = Icons.Default.Close, contentDescription = null)
        }
    }
}
