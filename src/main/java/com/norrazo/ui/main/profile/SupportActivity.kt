package com.norrazo.ui.main.profile

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import com.norrazo.ui.compose.composable.ColumnSpacerMedium
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.norrazo.R
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.composable.LargeButton
import com.norrazo.ui.compose.composable.SwannAppBar

/**
 * The support hub that the drawer, the device grid and the troubleshooter open: the contact page,
 * and the support call screen with the user's code.
 */
class SupportActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { NorraZoSurface { Support() } }
    }

    @Composable
    private fun Support() = Column {
        SwannAppBar(title = stringResource(R.string.title_support)) { finish() }
        LargeButton(text = stringResource(R.string.contact_us)) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_contact_support))))
        }
        ColumnSpacerMedium()
        LargeButton(text = stringResource(R.string.support_call)) {
            startActivity(Intent(this@SupportActivity, SupportCallActivity::class.java))
        }
    }
}
