package com.norrazo.ui.main.subscriptions.profmon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.addCallback
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProvider
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.net.PlacesClient
import com.norrazo.NorraZoApplication
import com.norrazo.R
import com.norrazo.databinding.ActivitySubscriptionsProfmonPagerBinding
import com.norrazo.network.models.subscriptions.Subscription
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.NorraZoTheme
import com.norrazo.ui.compose.composable.SwannAppBar
import com.norrazo.ui.main.pair.PairCheckModeFragment
import com.norrazo.ui.main.subscriptions.composable.EmergencyContactsView
import com.norrazo.ui.main.subscriptions.composable.PersonalDetailsView
import com.norrazo.ui.main.subscriptions.composable.UserAddressView
import com.norrazo.utilities.SubscriptionType
import com.norrazo.utilities.getGcpKey

/**
 * Sets up a professional monitoring subscription, one page at a time: personal details, address,
 * emergency contacts, extra information (saved together), the plan and purchase, the modes, home
 * mode, and the closing page. Pages move on only through [onNext], [nextPage] and [goToFragment];
 * once the purchase is made, back no longer returns to the pages before it.
 */
class SubscriptionsProfmonPagerActivity : FragmentActivity() {

    private val viewModel: SubscriptionsViewModel by lazy {
        ViewModelProvider(this)[SubscriptionsViewModel::class.java]
    }

    private val placesClient: PlacesClient by lazy {
        Places.initializeWithNewPlacesApiEnabled(NorraZoApplication.context, getGcpKey())
        Places.createClient(this)
    }

    private lateinit var binding: ActivitySubscriptionsProfmonPagerBinding

    private val pages: List<() -> Fragment> by lazy {
        listOf(
            { ComposePageFragment(0) },
            { ComposePageFragment(1) },
            { ComposePageFragment(2) },
            { SubscriptionsProfmonExtraFragment(viewModel) },
            { SubscriptionsProfmonConfirmFragment(viewModel) },
            { SubscriptionsProfmonModeSetupFragment() },
            { PairCheckModeFragment() },
            { SubscriptionsProfmonCongratulationsFragment(viewModel) },
        )
    }

    /** The shared composable views that the first pages show, by page. */
    private val composePages: List<@Composable () -> Unit> = listOf(
        { PersonalDetailsView(viewModel) },
        { UserAddressView(viewModel, placesClient) },
        { EmergencyContactsView(viewModel) },
    )

    /** The page of the purchase; from the page after it, back is blocked. */
    private val confirmPage = 4

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.initialize(
            intent.getSerializableExtra("extra_subscription_type") as? SubscriptionType,
            intent.getParcelableExtra<Subscription>("extra_current_subscription")
        )

        binding = ActivitySubscriptionsProfmonPagerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.profmonToolbar.setContent {
            NorraZoTheme {
                SwannAppBar(
                    title = stringResource(R.string.subscriptions_profmon_services_title),
                    onBackClick = { onBackPressedDispatcher.onBackPressed() }
                )
            }
        }
        binding.profmonViewPager.adapter =
            object : FragmentStatePagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getCount() = pages.size
                override fun getItem(position: Int): Fragment = pages[position]()
            }

        onBackPressedDispatcher.addCallback(this) {
            val current = binding.profmonViewPager.currentItem
            when {
                current == 0 -> finish()
                current > confirmPage ->
                    Toast.makeText(this@SubscriptionsProfmonPagerActivity, R.string.subscriptions_profmon_block_back, Toast.LENGTH_SHORT).show()
                else -> goToFragment(current - 1)
            }
        }
    }

    /** Moves to the next page; the last page closes the screen. */
    fun onNext() {
        runOnUiThread {
            val current = binding.profmonViewPager.currentItem
            if (current >= pages.size - 1) finish() else goToFragment(current + 1)
        }
    }

    /** The extra information page's name for [onNext], called once everything is saved. */
    fun nextPage() = onNext()

    /** Shows the page at [position], e.g. a page that the confirmation summary edits. */
    fun goToFragment(position: Int) {
        binding.profmonViewPager.currentItem = position
    }

    /**
     * A page that shows one of the host's shared composable views, the one its arguments name, so that a page the system
     * rebuilds with no arguments to its constructor shows the same.
     */
    class ComposePageFragment() : Fragment() {
        constructor(page: Int) : this() { arguments = bundleOf("page" to page) }
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            ComposeView(requireContext()).apply {
                setContent { NorraZoSurface { (requireActivity() as SubscriptionsProfmonPagerActivity).composePages[requireArguments().getInt("page")]() } }
            }
    }
}
