/*
 * Checks that the device being paired can be reached over the TUTK connection. Once it can, it
 * asks the device over HTTP whether it is already initialised and sends the pair flow on to
 * sign-in or sign-up. The Compose view collects the device's connection state from TUTKRepository:
 * Connected triggers the query in onConnectionOk, and any other non-null state may start a
 * background thread that disconnects and reconnects. On the view's first resume,
 * queryInitialisationState registers this fragment as a TUTKListener and sets a pause flag that
 * stops further reconnections from state changes. PairViewModel's check-connection state picks the
 * connecting or offline screen, and hasLeftPage stops work once a successful response has moved
 * on.
 */
package com.norrazo.ui.main.pair.dvr

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asFlow
import com.norrazo.R
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.swann_nvr.InitialisationState
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.tutk.ConnectionState
import com.norrazo.tutk.TUTKListener
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.compose.NorraZoSurface
import com.norrazo.ui.compose.paddingLarge
import com.norrazo.ui.compose.composable.Body2
import com.norrazo.ui.compose.composable.ColumnSpacerLarge
import com.norrazo.ui.compose.composable.ComposableLifecycle
import com.norrazo.ui.compose.composable.DeviceHeader
import com.norrazo.ui.compose.composable.LoadingProgressText
import com.norrazo.ui.compose.composable.FadeAnimatedVisibility
import com.norrazo.ui.main.pair.DVRCheckConnectionState
import com.norrazo.ui.main.pair.PairActivity
import com.norrazo.ui.main.pair.PairViewModel
import com.norrazo.utilities.DeviceTypes
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * This fragment will check whether the device is connected.
 *
 * If it is, it will then check that it is a valid device and if so, progress
 * to a relevant screen.
 */
class PairDVRCheckConnectionFragment : Fragment(), TUTKListener {

    /**
     * Set once a successful initialisation response has routed to the next page. It is volatile
     * because listener and network callbacks read it, and onConnectionOk and onResponse both
     * return early once it is true.
     */
    @Volatile
    private var hasLeftPage = false

    /**
     * Shared with PairActivity. It supplies the device identity and the screen state, and it
     * receives the MAC address and P2P id.
     */
    lateinit var pairViewModel: PairViewModel

    /**
     * Holds the most recent reconnection thread; each start replaces the reference, and nothing
     * here joins or interrupts it.
     */
    @Suppress("unused")
    private var thread: Thread? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoped to the host activity so pairing data is shared; the cast throws if the host is
        // anything other than PairActivity.
        pairViewModel = ViewModelProvider(context as PairActivity).get(PairViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pairViewModel.setReachedPointOfNoReturn()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            NorraZoSurface {
                CheckConnectionView()
            }
        }
    }

    override fun onDestroyView() {
        // The view's first resume registers the listener in queryInitialisationState; a new view
        // registers it again.
        TUTKRepository.removeListener(this)
        super.onDestroyView()
    }

    @Composable
    private fun CheckConnectionView() {
        val state = pairViewModel.checkConnectionState.observeAsState()
        val deviceId = pairViewModel.deviceId
        val device = pairViewModel.device
        // Remembered per device id, so the LiveData is fetched again only when the id changes. If
        // it is null, nothing is collected and the state stays null.
        val connectionStateSource =
            remember(deviceId) { TUTKRepository.getDeviceConnectionState(deviceId) }
        val backingConnectionState = remember { mutableStateOf<ConnectionState?>(null) }

        /** Collect the connection state for the device. */
        LaunchedEffect(key1 = connectionStateSource) {
            // Mirrors each emission into Compose state; collection stops when the composition
            // leaves or the source changes.
            connectionStateSource?.asFlow()?.collect { backingConnectionState.value = it }
        }

        // Once true, changes in connection state no longer start reconnection threads. It is set
        // by queryInitialisationState and by the retry button.
        val pauseReconnectionAttempts = remember { mutableStateOf(false) }
        // The second key is the state holder, not its value, so the effect reruns only when the
        // connection value changes, reading the pause flag as it stands then.
        LaunchedEffect(key1 = backingConnectionState.value, key2 = pauseReconnectionAttempts) {
            Timber.d("The connection state is ${backingConnectionState.value}")

            when (backingConnectionState.value) {

                // In this case, we want to stop trying to re-establish a connection, and instead
                // persist, querying data that we need initially.
                ConnectionState.Connected -> {
                    onConnectionOk(device)
                }

                null -> {
                }

                else -> {
                    // A non-connected value arriving before the first resume starts a reconnect;
                    // after the pause flag is set, later ones only wait.
                    if (false == pauseReconnectionAttempts.value) {
                        startReconnectionThread(device)
                    }
                }
            }
        }

        // Remembered with the composition, so a recreated view queries again.
        val hasFetchedInitState = remember { mutableStateOf(false) }

        // Events from owners other than this fragment's view lifecycle are ignored.
        ComposableLifecycle { source, event ->
            if (source != this@PairDVRCheckConnectionFragment.viewLifecycleOwner) {
                return@ComposableLifecycle
            }

            if (hasFetchedInitState.value) {
                return@ComposableLifecycle
            }

            when (event) {
                // Only the first ON_RESUME of this composition gets here. Without a P2P id the
                // flag is still set, but nothing is queried.
                Lifecycle.Event.ON_RESUME -> {
                    hasFetchedInitState.value = true
                    pairViewModel.p2PId?.let { p2pid ->
                        queryInitialisationState(
                            pairViewModel.macAddress,
                            backingConnectionState,
                            pauseReconnectionAttempts,
                            p2pid
                        )
                    }
                }
                else -> {
                }
            }
        }

        Column(Modifier.padding(paddingLarge)) {
            Box(Modifier.weight(1f, true), contentAlignment = Alignment.TopStart) {
                // Only CONNECTING and DEVICE_OFFLINE show content; any other state leaves the box
                // empty.
                FadeAnimatedVisibility(visible = state.value == DVRCheckConnectionState.CONNECTING) {
                    connectingContent(device)
                }
                FadeAnimatedVisibility(visible = state.value == DVRCheckConnectionState.DEVICE_OFFLINE) {
                    offlineContent(
                        pauseReconnectionAttempts,
                        device,
                        retryCB = {
                            startReconnectionThread(device)
                        }
                    )
                }
            }
        }
    }

    @Composable
    private fun connectingContent(device: Device) = Column {
        DeviceHeader(device)
        ColumnSpacerLarge()
        LoadingProgressText(text = stringResource(R.string.pair_dvr_connecting))
    }

    /** The offline message and a retry that shows the connecting state again and reconnects. */
    @Composable
    private fun offlineContent(pauseReconnectionAttempts: MutableState<Boolean>, device: Device, retryCB: () -> Unit) = Column {
        DeviceHeader(device)
        ColumnSpacerLarge()
        Body2(stringResource(R.string.pair_dvr_device_offline))
        ColumnSpacerLarge()
        Button(onClick = {
            // Kept paused so the state effect does not start a second reconnection beside this one.
            pauseReconnectionAttempts.value = true
            pairViewModel.setCheckConnectionState(DVRCheckConnectionState.CONNECTING)
            retryCB()
        }) { Text(stringResource(R.string.bt_retry)) }
    }

    /**
     * Begin the process of querying the device's initialisation state.
     *
     * This will attempt to connect to the given device. If the device is already
     * connected, we can continue.
     */
    private fun queryInitialisationState(
        macAddress: String,
        backingConnectionState: MutableState<ConnectionState?>,
        pauseReconnectionAttempts: MutableState<Boolean>,
        p2pid: String
    ) {
        val device = pairViewModel.device
        // Captured at entry, so the decision below uses the flag's earlier value even though the
        // flag is set to true afterwards.
        val pauseAttempts = pauseReconnectionAttempts.value
        // A device that is not the matching LS DVR skips the whole check, including listener
        // registration.
        if (false == requiresInitState(device)) {
            return
        }

        // From here, onConnectionOk and onConnectionFail also arrive as repository callbacks.
        TUTKRepository.registerListener(this)
        pairViewModel.macAddress = macAddress
        pairViewModel.p2PId = p2pid
        pairViewModel.setCheckConnectionState(DVRCheckConnectionState.CONNECTING)

        // Reads the current value directly, so an already-connected device is queried at once.
        val connectionState = TUTKRepository.getDeviceConnectionState(device.deviceId)?.value
        when (connectionState) {

            ConnectionState.Connected -> {
                onConnectionOk(device)
            }

            else -> {
                // Starts at most one reconnection here, then pauses the state effect so later
                // non-connected states start no more.
                synchronized(this) {
                    if (false == pauseAttempts) {
                        startReconnectionThread(device)
                    }
                    pauseReconnectionAttempts.value = true
                }
            }
        }
    }

    /**
     * This thread will reestablish a connection to the given device.
     */
    private fun startReconnectionThread(device: Device) {
        Timber.d("Starting the connection thread.")
        // Runs off the main thread because of the blocking sleep: it disconnects, waits 500 ms,
        // then connects.
        this@PairDVRCheckConnectionFragment.thread = Thread {
            TUTKRepository.disconnect(device)
            Thread.sleep(500)
            TUTKRepository.connect(device, true)
        }.also { it.start() }
    }

    /**
     * Reached from the state effect, from queryInitialisationState and as a listener callback.
     * Each call that passes the guard sends a new asynchronous request to the device id on its
     * command port.
     */
    override fun onConnectionOk(device: Device) {
        Timber.w("connection is ok?")
        if (false == requiresInitState(device) || hasLeftPage) {
            return
        }

        Timber.d("About to query init state")
        TUTKRetrofitServiceHelper
            .getInitialisationState(
                device.deviceId,
                TUTKRepository.getCommandPort(device)
            )
            .enqueue(object : Callback<InitialisationState> {
                override fun onResponse(
                    call: Call<InitialisationState>,
                    response: Response<InitialisationState>
                ) {
                    // A response arriving after an earlier one moved the flow on is ignored.
                    if (hasLeftPage) {
                        return
                    }

                    // Null when the fragment is not attached to PairActivity; the safe calls below
                    // then skip routing.
                    val activity = activity as? PairActivity
                    val isSuccessful = response.isSuccessful
                    val data = response.body()
                    if (false == isSuccessful) {
                        showNetworkError()
                        return
                    }

                    // A successful status with no body counts as a network error.
                    data ?: run {
                        showNetworkError()
                        return
                    }

                    if (data.isSuccess) {
                        // Set before routing, so later responses and connection callbacks stop
                        // early.
                        hasLeftPage = true
                        if (data.isInitialised) {
                            Timber.d("We are already initialised...!")
                            // If the device is initialised:
                            // In theory, this means that we should be able to log in.
                            activity?.addLSSignIn()
                        } else {
                            Timber.d("We are not initialised...!")
                            // If the device is not initialised, we need to add a sign up page.
                            activity?.addSignUp()
                        }
                    } else {
                        showNetworkError()
                        return
                    }
                }

                override fun onFailure(call: Call<InitialisationState>, t: Throwable) {
                    Timber.w(t)
                    // A failed request also closes the device connection before the offline screen
                    // shows.
                    TUTKRepository.disconnect(device)
                    showNetworkError()
                    pairViewModel.setCheckConnectionState(DVRCheckConnectionState.DEVICE_OFFLINE)
                }

            })
    }

    /**
     * For the device being paired only, a failed connect shows the error and switches to the
     * offline screen.
     */
    override fun onConnectionFail(device: Device) {
        Timber.d("Failed to connect...!")
        if (false == requiresInitState(device)) {
            return
        }
        showNetworkError()
        pairViewModel.setCheckConnectionState(DVRCheckConnectionState.DEVICE_OFFLINE)
    }

    /**
     * True only for an LS DVR whose type and P2P id both match pairViewModel. For example, a
     * matching type with a different P2P id returns false, so callbacks about other devices are
     * ignored.
     */
    private fun requiresInitState(device: Device): Boolean {
        if (DeviceTypes.isLSDVR(device.type).not()) {
            return false
        }
        val pairViewModelDeviceType = pairViewModel.deviceType
        val pairViewModelDeviceId = pairViewModel.p2PId
        if (device.type != pairViewModelDeviceType) {
            return false
        }
        if (device.p2PId != pairViewModelDeviceId) {
            return false
        }
        return true
    }

    private fun showNetworkError() {
        // Does nothing when the fragment has no context.
        context ?: return
        // Posted to the main looper so callers on any thread can use it; the toast and the offline
        // state both run there.
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(requireContext(), R.string.network_error, Toast.LENGTH_LONG).show()
            pairViewModel.setCheckConnectionState(DVRCheckConnectionState.DEVICE_OFFLINE)
        }
    }
}
