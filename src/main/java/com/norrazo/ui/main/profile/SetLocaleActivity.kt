/*
 * Shows a searchable list of locales, each with a flag emoji, and lets the user pick one. onCreate
 * gets SetLocaleViewModel, and the composables observe its LiveData: apiState chooses what is
 * drawn under the app bar, while searchQuery and filteredLocales feed the search bar and the list.
 * Tapping a row clears focus and passes the locale to setLocale, and when apiState becomes SUCCESS
 * the activity finishes.
 */
package com.norrazo.ui.main.profile

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModelProviders
import com.norrazo.R
import com.norrazo.network.ApiState
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.composable.FullScreenError
import com.norrazo.ui.compose.composable.FullScreenLoading
import com.norrazo.ui.compose.composable.SearchBar
import com.norrazo.ui.compose.composable.SwannAppBar
import com.norrazo.ui.compose.paddingLarge
import java.util.Locale

class SetLocaleActivity : AppCompatActivity() {

    lateinit var viewModel: SetLocaleViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must be assigned before setContent, because SetLocale reads viewModel during the
        // first composition and reading the lateinit property earlier would throw.
        viewModel = ViewModelProviders.of(this).get(SetLocaleViewModel::class.java)
        setContent {
            NorraZoSurface {
                SetLocale()
            }
        }
    }

    @Composable
    fun SetLocale() {
        // The state starts as UNSPECIFIED until the LiveData emits, so the search UI is shown
        // first.
        val state = viewModel.apiState().observeAsState(ApiState.UNSPECIFIED)
        val searchQuery = viewModel.searchQuery.observeAsState()
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SwannAppBar(title = stringResource(id = R.string.country_language_title)) {
                finish()
            }
            // The search bar and list appear only in UNSPECIFIED, and for any other value the else
            // branch leaves only the app bar.
            when (state.value) {
                ApiState.UNSPECIFIED -> {
                    // The Boolean from SearchBar is ignored, and each text change is forwarded to
                    // updateSearchQuery.
                    SearchBar(searchText = searchQuery.value) { s: String, _: Boolean ->
                        viewModel.updateSearchQuery(s)
                    }
                    LocaleList()
                }
                ApiState.LOADING -> {
                    FullScreenLoading()
                }
                ApiState.ERROR -> {
                    FullScreenError(getString(R.string.connectivity_error))
                }
                ApiState.SUCCESS -> {
                    finish()
                }
                else -> {
                }
            }
        }
    }

    @Composable
    private fun LocaleList() {
        // The list is empty until filteredLocales emits a value.
        val state = viewModel.filteredLocales.observeAsState(emptyList())
        val manager = LocalFocusManager.current

        LazyColumn {
            items(state.value) { locale ->
                Text(
                    text = "${localeToEmoji(locale)} ${locale.displayName}",
                    modifier = Modifier
                        .padding(paddingLarge)
                        .clickable {
                            // Focus is taken off the search field before the chosen locale is
                            // handed to the view model.
                            manager.clearFocus()
                            viewModel.setLocale(locale)
                        }
                        .fillMaxWidth()
                )
                Divider()
            }
        }
    }

    /**
     * Builds the flag emoji from the locale's two-letter country code using regional indicator symbols.
     */
    fun localeToEmoji(locale: Locale): String {
        val regionalIndicatorA = 0x1F1E6
        val letterA = 0x41
        // The country code must have at least two characters, since a language-only locale with an
        // empty country makes codePointAt throw StringIndexOutOfBoundsException.
        val firstLetter = Character.codePointAt(locale.country, 0)
        val secondLetter = Character.codePointAt(locale.country, 1)
        // Each letter is shifted from 'A' to the regional indicator block, so "SE" gives 0x53 -
        // 0x41 + 0x1F1E6 = 0x1F1F8 and 0x45 - 0x41 + 0x1F1E6 = 0x1F1EA, each a surrogate pair from
        // toChars.
        return String(Character.toChars(firstLetter - letterA + regionalIndicatorA)) +
            String(Character.toChars(secondLetter - letterA + regionalIndicatorA))
    }
}
