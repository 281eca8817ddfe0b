package com.norrazo.ui.main.singlepages

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.capability.CapabilityRepository
import com.norrazo.ui.compose.iconBannerLarge
import com.norrazo.ui.compose.paddingMedium
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import com.norrazo.ui.compose.composable.FillColumn
import com.norrazo.ui.compose.composable.Title
import java.util.Calendar

class AboutActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            NorraZoSurface { AboutContent(this) }
        }
    }

    @Composable
    fun About() {
        // The year is read from the default Calendar on each composition and fills the format
        // argument of the rights-reserved string.
        val year = Calendar.getInstance().get(Calendar.YEAR)
        // Only the label is localized; the number after it is fixed text appended after a single
        // space.
        val version = stringResource(R.string.version) + " 4.9.6"
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            FillColumn()
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Image(
                    painter = painterResource(R.drawable.app_icon_plain),
                    contentDescription = null,
                    modifier = Modifier.size(iconBannerLarge)
                )
                ColumnSpacerMedium()
                Title(stringResource(R.string.app_name))
                ColumnSpacerMedium()
                Text(version)
                Text(stringResource(R.string.all_rights_reserved, year))
            }

            FillColumn()

            // Footnote with device and capabilities version
            Text("${Build.MANUFACTURER} ${Build.MODEL}")
            // RELEASE is the user-visible Android version string, not the numeric API level.
            Text("Android ${Build.VERSION.RELEASE}")
            Text("Capabilities version ${CapabilityRepository.version}")

            ColumnSpacerLarge()
            Divider(modifier = Modifier.padding(horizontal = paddingMedium))
            ColumnSpacerLarge()

            // The two links sit side by side on one centered row, separated by a plain-text bar.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = stringResource(R.string.terms_of_services),
                    color = MaterialTheme.colors.primary,
                    modifier = Modifier.clickable {
                        // getString is used here because stringResource is composable and cannot
                        // be called inside a click lambda.
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(getString(R.string.url_terms_of_services))
                            )
                        )
                    }
                )
                Text(" | ")
                Text(
                    text = stringResource(R.string.privacy_policy),
                    color = MaterialTheme.colors.primary,
                    modifier = Modifier.clickable {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(getString(R.string.url_privacy_policy))
                            )
                        )
                    }
                )
            }
            // This spacer leaves room below the links at the bottom of the screen.
            ColumnSpacerLarge()
        }
    }
}
