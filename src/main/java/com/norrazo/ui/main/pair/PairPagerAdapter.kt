/*
 * Builds and edits the ordered list of pages a pager shows while pairing a device. The list starts
 * with a start page and a scan page, with a mode check page between them unless the active mode is
 * HOME, or it starts empty when repairing. The add methods then append the pages for one device
 * flow. The pager reports the shown page through setPrimaryItem, and reduceToCurrentFragment uses
 * that position to drop every later page before a new branch is appended. Only
 * reduceToCurrentFragment calls notifyDataSetChanged; the other methods change the list without
 * notifying the pager.
 */
package com.norrazo.ui.main.pair

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.norrazo.network.models.devices.Device
import com.norrazo.repositories.Mode
import com.norrazo.repositories.ModesRepository
import com.norrazo.ui.main.SetNameFragment
import com.norrazo.ui.main.pair.dvr.PairDVRCheckConnectionFragment
import com.norrazo.ui.main.pair.dvr.PairDVRSelectConnectionFragment
import com.norrazo.ui.main.pair.dvr.PairDVRSignInFragment
import com.norrazo.ui.main.pair.dvr.PairDVRSignUpFragment
import com.norrazo.ui.main.pair.dvr.info.PairDVRHotspotInstructionFragment
import com.norrazo.ui.main.pair.dvr.info.PairDVRStartFragment
import com.norrazo.ui.main.pair.ip.PairIPCameraInstructionFragment
import com.norrazo.ui.main.pair.ip.PairIPCameraSDCardFragment
import com.norrazo.ui.main.pair.ip.PairIPCameraStartFragment
import com.norrazo.ui.main.pair.ip.PairIPCameraWifiFragment
import com.norrazo.ui.main.pair.manual.PairIPCameraCheckGenerationFragment
import com.norrazo.ui.main.pair.manual.PairManualFragment
import com.norrazo.ui.main.pair.manual.PairManualIPCameraFragment
import com.norrazo.ui.main.pair.rs.PairRSSignInFragment
import com.norrazo.ui.main.pair.scan.PairScanFragment
import com.norrazo.ui.main.pair.xm.PairWifiFragment
import timber.log.Timber

/**
 * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen is resumed; the pages kept
 * beside it stay started.
 */
class PairPagerAdapter(fragmentManager: FragmentManager, repairing: Boolean = false) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * Holds the page instances themselves, so getItem returns the same object for a position each
     * time it is asked.
     */
    private val fragments: MutableList<Fragment>
    /**
     * Starts at 0 and follows the page the pager last made primary; reduceToCurrentFragment relies
     * on it.
     */
    private var currentPosition: Int = 0

    init {
        // When repairing, the pager has no pages until one of the add methods runs.
        this.fragments = if (repairing) mutableListOf()
        else if (ModesRepository.activeMode.value == Mode.HOME) {
            mutableListOf(PairStartFragment(), PairScanFragment())
        } else {
            Timber.d("Mode is ${ModesRepository.activeMode.value}")
            mutableListOf(
                PairStartFragment(),
                PairCheckModeFragment(),
                PairScanFragment()
            )
        }
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
        currentPosition = position
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    // Always report pages as changed so the pager rebuilds them after the list is modified
    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE
    }

    override fun getCount(): Int {
        return fragments.size
    }

    // Keeps only the start and scan pages
    fun removeAll() {
        // This also drops PairCheckModeFragment, so a list of start, check mode, scan and manual
        // pages becomes start and scan.
        fragments.removeAll { it !is PairStartFragment && it !is PairScanFragment }
    }

    // Keeps only the start, scan and manual pairing pages
    fun removeAllManual() {
        fragments.removeAll { it !is PairStartFragment && it !is PairScanFragment && it !is PairManualFragment }
    }

    fun addManualPairing() {
        fragments.add(PairManualFragment())
    }

    fun addManualIPCameraPairing() {
        fragments.add(PairManualIPCameraFragment())
    }

    fun addIPCameraCheckGeneration() {
        fragments.add(PairIPCameraCheckGenerationFragment())
    }

    /**
     * The order of pages depends on both flags. With newDevice true and requiresSdCardInstructions
     * false it appends eight pages: start, purchase info, Wi-Fi, set name, instruction, SoftAP,
     * OTA and complete.
     */
    fun addIPCameraPairing(newDevice: Boolean, requiresSdCardInstructions: Boolean) {
        fragments.add(PairIPCameraStartFragment())
        if (requiresSdCardInstructions) {
            fragments.add(PairIPCameraSDCardFragment())
        }
        if (newDevice) {
            fragments.add(PairPurchaseInfoFragment())
        }
        fragments.add(PairIPCameraWifiFragment())
        if (newDevice) {
            fragments.add(SetNameFragment())
        }
        fragments.addAll(
            listOf(
                PairIPCameraInstructionFragment(),
                PairSoftAPFragment(),
                PairOTAFragment(),
                PairCompleteFragment()
            )
        )
    }

    /**
     * Appends purchase info, an optional set name page, DVR sign-in and a completion page.
     */
    fun addXMPairing(newDevice: Boolean = true) {
        fragments.add(PairPurchaseInfoFragment())
        if (newDevice) {
            fragments.add(SetNameFragment())
        }
        fragments.addAll(
            listOf(
                PairDVRSignInFragment(),
                PairCompleteFragment()
            )
        )
    }

    fun addRSPairing(newDevice: Boolean = true) {
        Timber.d("checkDVR -> addRSPairing: $newDevice")
        fragments.add(PairPurchaseInfoFragment())
        if (newDevice) {
            fragments.add(SetNameFragment())
        }
        fragments.addAll(
            listOf(
                PairRSSignInFragment(),
                PairCompleteFragment()
            )
        )
    }

    /**
     * This flow stops at the connection choice page and adds no completion page; the other LS
     * methods append the pages that follow.
     */
    fun addLSPairing(newDevice: Boolean = true) {
        fragments.add(PairPurchaseInfoFragment())
        if (newDevice) {
            fragments.add(SetNameFragment())
        }
        fragments.add(PairDVRStartFragment())
        fragments.add(PairDVRSelectConnectionFragment())
    }

    fun addLongsePairing(newDevice: Boolean = true) {
        fragments.add(PairPurchaseInfoFragment())
        if (newDevice) {
            fragments.add(SetNameFragment())
        }
    }

    fun addLongseConnectionCheck() {
        fragments.add(PairDVRCheckConnectionFragment())
    }

    fun addLSWifiScreen(device: Device, currentFragment: Fragment) {
        // The Wi-Fi page goes right after currentFragment and shifts later pages back. For
        // example, with the current page at index 3, it is inserted at index 4. If currentFragment
        // is not in the list, indexOf gives -1 and the page goes to index 0.
        fragments.add(fragments.indexOf(currentFragment) + 1, PairWifiFragment.instantiate(device))
    }

    fun addLSSignUp() {
        fragments.addAll(
            listOf(
                PairDVRSignUpFragment(),
                PairCompleteFragment()
            )
        )
    }

    fun addLSSoftAp() {
        // Trimming first makes the SoftAP pages follow the current page instead of pages left from
        // an earlier branch.
        reduceToCurrentFragment()
        fragments.addAll(
            listOf(
                PairIPCameraWifiFragment(),
                PairDVRHotspotInstructionFragment.firstInstructionScreen(),
                PairDVRHotspotInstructionFragment.secondInstructionScreen(),
                PairSoftAPFragment()
            )
        )
    }

    fun addLSCheckConnection() {
        // This drops any pages past the current one, so the connection check page comes next.
        reduceToCurrentFragment()
        fragments.add(PairDVRCheckConnectionFragment())
    }

    fun addLSSignIn() {
        fragments.addAll(
            listOf(
                PairDVRSignInFragment(),
                PairCompleteFragment()
            )
        )
    }

    fun reduceToCurrentFragment() {
        // The subList view clears the backing list. For example, with six pages and
        // currentPosition 2, indices 3 to 5 are removed and three pages remain. If the current
        // page is already last, the range is empty and nothing changes.
        fragments.subList(currentPosition + 1, fragments.size).clear()
        // Because getItemPosition returns POSITION_NONE, this makes the pager rebuild its pages
        // from the shortened list.
        notifyDataSetChanged()
    }
}
