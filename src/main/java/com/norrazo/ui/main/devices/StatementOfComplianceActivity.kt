/*
 * Shows a fixed, scrollable compliance statement screen built with Compose. Nearly all of its
 * content is hard-coded text and images, and the only data that changes per launch is the device
 * passed in the starting intent. onCreate sets the content inside the app theme, and the single
 * composable lays out one scrolling column of titled sections, spacers, a signature image and two
 * tappable lines that open web pages through the platform URI handler. The device is read lazily,
 * on first access during composition, so the intent must carry it before the activity starts.
 */
package com.norrazo.ui.main.devices

import android.os.Bundle
import android.os.Parcelable
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import com.norrazo.R
import com.norrazo.network.models.devices.Device
import com.norrazo.ui.compose.NorraZoTheme
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.composable.ColumnSpacerExtraLarge
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.ColumnSpacerSmall
import com.norrazo.ui.compose.composable.Title

class StatementOfComplianceActivity : ComponentActivity() {

    /**
     * Resolved once, on first read. The safe cast yields null when the extra is absent or is a
     * Parcelable of another type, and the composable then leaves out the model line.
     */
    private val device: Device? by lazy {
        intent.getParcelableExtra<Parcelable>("device_extra") as? Device
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            NorraZoTheme(false) {
                StatementOfCompliance()
            }
        }
    }

    @Composable
    fun StatementOfCompliance() {
        // Captured here because the tap callbacks below are not composable, and a composition
        // local can't be read from inside them.
        val handler = LocalUriHandler.current
        // verticalScroll lets the long statement run past the screen height. The horizontal
        // padding applies to every child, and the children stack top to bottom in declaration
        // order.
        Column(
            modifier = Modifier
                .padding(horizontal = paddingLarge)
                .verticalScroll(rememberScrollState())
        ) {
            ColumnSpacerLarge()
            // With a null contentDescription, accessibility services treat the banner as
            // decorative. The align modifier centres it even though the Column aligns children to
            // the start by default.
            Image(
                painter = painterResource(R.drawable.ic_swann_banner),
                contentDescription = null,
                modifier = Modifier
                    .padding(paddingMedium)
                    .align(Alignment.CenterHorizontally)
            )
            ColumnSpacerMedium()
            Text(
                text = "Contoso Devices UK Co.\n" +
                        "1 Sample Court, Exampleville, EX1 1AA\n" +
                        "Telephone +44 (0) 0000 000 000\n" +
                        "Tech Enquiries 0000 000 000",
                fontStyle = FontStyle.Italic,
            )
            val uri = "https://www.contoso.example/pages/contact"
            // The style span runs from 0 to the length of the same literal, so the whole label is
            // underlined in the primary colour. The two literals must stay equal, or the span will
            // no longer match the text.
            val annotatedText = buildAnnotatedString {
                append("www.contoso.example")
                addStyle(
                    style = SpanStyle(
                        color = MaterialTheme.colors.primary,
                        textDecoration = TextDecoration.Underline
                    ),
                    start = 0,
                    end = "www.contoso.example".length
                )
            }
            // The click callback ignores the tapped character offset, so a tap anywhere on the
            // label opens the contact page held in uri.
            ClickableText(text = annotatedText, onClick = {
                handler.openUri(uri)
            })
            ColumnSpacerMedium()
            Title(text = "The Manufacturer of the Products covered by this Statement is:")
            ColumnSpacerSmall()
            Text(
                text = "CONTOSO DEVICES CO.\n" +
                        "Unit 1A, 100 Example Street\n" +
                        "Exampletown, Victoria 0000, Australia"
            )
            ColumnSpacerLarge()
            Title(text = "The UK importer of the Products covered by this Statement is:")
            ColumnSpacerSmall()
            Text(
                text = "CONTOSO DEVICES UK CO.\n" +
                        "First Floor, 1 Sample Court\n" +
                        "Exampleville EX1 1AA United Kingdom"
            )
            ColumnSpacerLarge()
            Title(text = "In the opinion of the manufacturer, we have complied with:")
            ColumnSpacerSmall()
            Text(
                text = "UK Product Security and Telecommunications Infrastructure Act 2022\n" +
                        "UK Statutory Instrument 2023 No. 1007, Schedule 2"
            )
            ColumnSpacerLarge()
            Title(text = "The relevant harmonized standard and other technical reference used in relation to conformity is:")
            ColumnSpacerSmall()
            Text(text = "ETSI EN 303 645 V2.1.1 (issued 2020-06) (provision 5.1-1, 5.1-2, 5.2-1)")
            ColumnSpacerLarge()
            Title(text = "The defined support period for the below named product is:")
            ColumnSpacerSmall()
            Text(text = "2 years from date of purchase")
            ColumnSpacerLarge()
            Title(text = "The Product/s Covered by this Statement:")
            ColumnSpacerSmall()
            // Shows nothing when the device is null or has no model, which leaves the heading with
            // no product under it.
            device?.model?.let { Text(it) }
            ColumnSpacerLarge()
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = "Name: ",
                    fontWeight = FontWeight.Bold
                )
                Text("Jordan Sample")
            }
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = "Position: ",
                    fontWeight = FontWeight.Bold
                )
                Text("Compliance Manager")
            }
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = "Batch: ",
                    fontWeight = FontWeight.Bold
                )
                Text("Your batch number is the first 5 digits of the serial number printed on your product.")
            }
            Text(
                text = "Signature: ",
                fontWeight = FontWeight.Bold
            )
            ColumnSpacerMedium()
            // Also has a null contentDescription, so screen readers skip the signature.
            Image(
                painter = painterResource(R.drawable.ic_statement_of_compliance_signature),
                contentDescription = null
            )
            ColumnSpacerLarge()

            val url = "https://uk.contoso.example/psti"
            // Finding the link inside the sentence gives the bounds of its span. With the sentence
            // as written, the prefix is 50 characters long, so startIndex is 50 and endIndex is
            // 81, and the final full stop stays unstyled. The text here must match the sentence
            // appended below, or the spans will drift.
            val startIndex = "To access the full Statement of Compliance, visit $url.".indexOf(url)
            val endIndex = startIndex + url.length

            val string = buildAnnotatedString {
                append("To access the full Statement of Compliance, visit $url.")
                // The prefix gets an explicit black or white, chosen from the theme's light flag,
                // while the link range gets the primary colour and an underline. The two spans
                // meet at startIndex without overlapping.
                addStyle(
                    style = SpanStyle(
                        color = if (MaterialTheme.colors.isLight) Color.Black else Color.White
                    ),
                    start = 0,
                    end = startIndex
                )
                addStyle(
                    style = SpanStyle(
                        color = MaterialTheme.colors.primary,
                        textDecoration = TextDecoration.Underline
                    ),
                    start = startIndex,
                    end = endIndex
                )
            }

            // As with the first link, the offset is not checked, so a tap anywhere in the sentence
            // opens the page. The address is repeated as a literal here instead of using url, so
            // both must be updated together.
            ClickableText(text = string, onClick = {
                handler.openUri("https://uk.contoso.example/psti")
            })
            ColumnSpacerLarge()
            Title(text = "Attention!")
            ColumnSpacerSmall()
            Text(text = "The attention of the specifier, purchaser, installer, or user is drawn to special measures and limitations to use which must be observed when these products are taken into service to maintain compliance with the above directives. Details of these special measures and limitations to use are available on request, and are also contained in the product manuals.")
            // The extra-large spacer leaves room below the last paragraph when the column is
            // scrolled to its end.
            ColumnSpacerExtraLarge()
        }
    }

}
