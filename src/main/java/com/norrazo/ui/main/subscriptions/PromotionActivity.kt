/*
 * Shows a full-screen promotion built with Compose. The activity hosts one composable, which
 * observes the promo supplied by PromotionViewModel. Once a promo arrives, the composable fades in
 * its image and one or two buttons that open the promo's links in whatever app handles them. The
 * view model receives a callback that closes the activity, and the view model decides when to call
 * it. The second button is offered only when a given shopping app is installed.
 */
package com.norrazo.ui.main.subscriptions

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider
import coil.compose.rememberAsyncImagePainter
import com.norrazo.ui.compose.NorraZoTheme
import com.norrazo.ui.compose.composable.FadeAnimatedVisibility
import com.norrazo.ui.compose.composable.FillColumn
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.ColumnSpacerExtraLarge
import com.norrazo.ui.compose.iconLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.paddingSmall
import com.norrazo.utilities.Utils

class PromotionActivity : ComponentActivity() {
    /**
     * Being lazy, the provider is consulted only on first access, which happens during composition
     * after onCreate. The instance is scoped to this activity, so it survives configuration
     * changes.
     */
    private val viewModel: PromotionViewModel by lazy {
        ViewModelProvider(this)[PromotionViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            NorraZoTheme(false) {
                Surface {
                    Promotion()
                }
            }
        }
    }

    @Composable
    fun Promotion() {
        // Runs again on every recomposition of Promotion. observeAsState turns the returned
        // LiveData into Compose state, starting from the LiveData's current value, and each new
        // emission recomposes this function.
        val promo = viewModel.getPromo{
            finish()
        }.observeAsState()

        Box(modifier = Modifier
            .fillMaxSize()
            .background(Color.White)) {
            // While the promo is null this block draws nothing, so only the white Box background
            // is visible.
            FadeAnimatedVisibility(visible = promo.value == null) {
            }

            // Both visibility blocks are keyed on the same null check, so exactly one of them is
            // visible at a time.
            FadeAnimatedVisibility(visible = promo.value != null) {
                Image(
                    painter = rememberAsyncImagePainter(model = promo.value?.promo),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.FillWidth
                )

                Column(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally){
                    FillColumn()

                    // promo.value is read when the button is clicked, not when it is composed, so
                    // the latest emitted promo supplies the link. ACTION_VIEW passes that URI to
                    // any app registered to view it.
                    Button(onClick = {
                        val i = Intent(Intent.ACTION_VIEW)
                        i.data = Uri.parse(promo.value?.swann)
                        startActivity(i)
                    }, modifier = Modifier
                        .height(iconLarge + paddingMedium)
                        .fillMaxWidth(0.9f), colors = ButtonDefaults.buttonColors(
                        backgroundColor = MaterialTheme.colors.primary,
                    )) {
                        Text(
                            text = "BUY NOW, SAVE A FEW BUCKS".uppercase(),
                            style = MaterialTheme.typography.button,
                            color = Color.White
                        )
                    }

                    // The package check runs on each recomposition. When it returns false, the
                    // column goes straight from the first button to the closing spacers.
                    if (Utils.isAppAvailable(this@PromotionActivity, "com.amazon.mShop.android.shopping")) {
                        ColumnSpacerLarge()

                        // Works like the first button but opens the promo's amazon link. It is
                        // paddingSmall taller than iconLarge, rather than paddingMedium.
                        Button(onClick = {
                            val i = Intent(Intent.ACTION_VIEW)
                            i.data = Uri.parse(promo.value?.amazon)
                            startActivity(i)
                        }, modifier = Modifier
                            .height(iconLarge + paddingSmall)
                            .fillMaxWidth(0.9f), colors = ButtonDefaults.buttonColors(
                            backgroundColor = Color(255, 153, 0),
                        )) {
                            Text(
                                text = "BUY ON AMAZON, SAVE A FEW BUCKS".uppercase(),
                                color = Color.Black,
                                style = MaterialTheme.typography.h3,
                                fontSize = 16.sp
                            )
                        }
                    }

                    // The two spacers together leave a bottom margin beneath the buttons.
                    ColumnSpacerMedium()
                    ColumnSpacerExtraLarge()
                }
            }
        }
    }
}
