/*
 * Pairs a device reached through a peer-to-peer tunnel: it opens a tunnel session, maps a local
 * TCP port to the device, and then sends HTTP requests to the device's API at localhost on that
 * port. The login-range reply sets the view model to first-time setup or to plain login.
 * First-time setup runs setPassword, then a login, then a chain of callbacks (DST, NTP, date and
 * time, general config) that ends in the view model's Wi-Fi check. Login stores a cookie and CSRF
 * token in authHeader, which later calls send, and networkConfig holds the device's network
 * settings between getNetworkConfig and setNetworkConfig. Each step reports progress by setting an
 * RSPairingState on the view model.
 */
package com.norrazo.raysharp

import android.os.Handler
import android.os.Looper
import android.util.Base64
import at.favre.lib.hkdf.HKDF
import com.albroco.barebonesdigest.DigestAuthentication
import com.google.crypto.tink.subtle.X25519
import com.norrazo.network.getRaysharpApiRetrofitService
import com.norrazo.network.getTutkRetrofitService
import com.norrazo.network.models.rs.DST
import com.norrazo.network.models.rs.KeyList
import com.norrazo.network.models.rs.LoginTransKeyData
import com.norrazo.network.models.rs.LoginTransKeyRequestBody
import com.norrazo.network.models.rs.NTP
import com.norrazo.network.models.rs.NetworkConfig
import com.norrazo.network.models.rs.RSChannelConfigWirelessCamera
import com.norrazo.network.models.rs.RSDateTime
import com.norrazo.network.models.rs.RSDateTimeResponseBody
import com.norrazo.network.models.rs.RSGeneralResponseBody
import com.norrazo.network.models.rs.RSGeneralSystemConfigRequestBody
import com.norrazo.network.models.rs.RSPairDstRequestBody
import com.norrazo.network.models.rs.RSPairNetworkConfigOldRequestBody
import com.norrazo.network.models.rs.RSPairNetworkConfigRequestBody
import com.norrazo.network.models.rs.RSPairNtpRequestBody
import com.norrazo.network.models.rs.RSPairSetPasswordOldRequestBody
import com.norrazo.network.models.rs.RSPairSetPasswordRequestBody
import com.norrazo.network.models.rs.RSPairSetPasswordResponseBody
import com.norrazo.network.models.rs.RSPairingBaseEncPassword
import com.norrazo.network.models.rs.RSPairingDeviceInfo
import com.norrazo.network.models.rs.RSPairingLoginRangeResponseBody
import com.norrazo.network.models.rs.RSPairingNetworkConfigResponseBody
import com.norrazo.network.models.rs.RSPairingPublicKeyResponseBody
import com.norrazo.network.models.rs.RSPairingSetOldPasswordData
import com.norrazo.network.models.rs.RSPairingSetPasswordData
import com.norrazo.network.models.rs.SetNetworkConfig
import com.norrazo.network.models.rs.SetNetworkConfigOld
import com.norrazo.network.models.rs.SetNetworkConfigWifi
import com.norrazo.network.models.rs.SetNetworkConfigWifiOld
import com.norrazo.network.models.rs.SystemConfigGeneral
import com.norrazo.network.mokdels.rs.RSPairingScanNetworkResponseBody
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.main.pair.rs.PairRaySharpViewModel
import com.norrazo.ui.main.pair.rs.RSPairingState
import com.norrazo.utilities.DeviceTypes
import com.norrazo.utilities.PortManager
import com.norrazo.utilities.TimezoneUtils
import com.tutk.IOTC.P2PTunnelAPIs
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import okhttp3.ResponseBody
import timber.log.Timber

/**
 * Holds one tunnel session and its port mapping, so one instance serves one pairing attempt, from
 * start through close.
 */
class RaySharpPairingController(
    private val viewModel: PairRaySharpViewModel,
) {
    /**
     * Stays -1 until connect gets a session; close passes whatever value is stored here to the
     * disconnect call.
     */
    private var sessionId = -1
    /**
     * The local port that the tunnel forwards to the device. It is reassigned when a mapping
     * attempt fails, and because getUrl reads it on every call, later requests use whichever port
     * was finally mapped.
     */
    private var commandPort = PortManager.getNextCommandPort()

    private var _model: String = ""
    val model: String
        get() = _model

    private val tutkAPIs: P2PTunnelAPIs by lazy {
        TUTKRepository.tutkAPIs
    }

    /**
     * Stays null until a digest login succeeds. Requests sent before that, such as setPassword,
     * carry no cookie or CSRF header.
     */
    private var authHeader: Map<String, String>? = null

    /**
     * Defaults to true and changes only when the login-range reply reports a first login. A device
     * that already has a login therefore keeps the encrypted path in getPublicKey.
     */
    private var requiresEncryptedPassword: Boolean = true

    /**
     * Cached by getNetworkConfig and read by setNetworkConfig, which copies its address, DNS,
     * gateway, status and subnet values back unchanged. If the cache is empty, those fields are
     * sent as null.
     */
    private var networkConfig: NetworkConfig? = null

    companion object {
        const val EXTRA_USERNAME = "username"
        const val EXTRA_PASSWORD = "password"
        const val DEFAULT_USERNAME = "admin"
    }

    private fun getUrl(extension: String): String {
        return "http://localhost:${commandPort}${extension}"
    }

    /**
     * Connecting and port mapping run on a new thread, and the first HTTP request (getLoginInfo)
     * is queued from that thread.
     */
    fun start(p2pId: String) {
        Thread {
            connect(p2pId)
        }.start()
    }

    private fun connect(p2pId: String) {
        Timber.i("RSPairLogs: Connecting to tunnel...")
        // One-element array that the tunnel library fills as an out-parameter. Its value is not
        // read afterwards.
        val iOutBufSize = IntArray(1)
        val agentSessionNo = tutkAPIs.P2PTunnelAgent_GetFreeSession()

        // A non-negative result is the session id used for the port mapping and for close. A
        // negative result is an error code, which is logged before the state becomes
        // CONNECTION_FAILED.
        sessionId = tutkAPIs.P2PTunnelAgent_Connect_Parallel(
            p2pId,
            agentSessionNo,
            TUTKRepository.getAuthData(
                "Tutk.com",
                "P2P Platform"
            ),
            128,
            iOutBufSize
        )

        if (sessionId >= 0) {
            Timber.i("RSPairLogs: Connected to tunnel")
            mapCommandPort(sessionId)
        } else {
            Timber.e("RSPairLogs: Failed to connect to tunnel $sessionId")
            viewModel.setState(RSPairingState.CONNECTION_FAILED)
        }
    }

    /**
     * Each failure takes a new port from PortManager and recurses with retries + 1. The state
     * becomes CONNECTION_FAILED only after the call with retries = 3 fails, so there are at most
     * four attempts, each on a different local port.
     */
    private fun mapCommandPort(sessionId: Int, retries: Int = 0) {
        Timber.i("RSPairLogs: Mapping command port")
        val mapCmdPort = tutkAPIs.P2PTunnelAgent_PortMapping(
            sessionId,
            commandPort,
            85
        )
        if (mapCmdPort >= 0) {
            Timber.i("RSPairLogs: Command port mapped successfully $commandPort")
            // The HTTP flow starts only after a mapping succeeds, because every request targets
            // localhost at commandPort.
            getLoginInfo()
        } else {
            if (retries < 3) {
                Timber.e("RSPairLogs: Mapping command port failed $commandPort")
                // Retry with the next free local port
                commandPort = PortManager.getNextCommandPort()
                mapCommandPort(sessionId, retries + 1)
            } else {
                viewModel.setState(RSPairingState.CONNECTION_FAILED)
            }
        }
    }

    /**
     * First request over the tunnel. It needs no authHeader and decides whether the user must
     * create a password or log in.
     */
    private fun getLoginInfo() {
        Timber.i("RSPairLogs: Getting Login Info...")
        val url = getUrl("/API/Login/Range")
        val request = getTutkRetrofitService().loginRange(url)

        request.enqueue(object : Callback<RSPairingLoginRangeResponseBody> {
            override fun onResponse(
                call: Call<RSPairingLoginRangeResponseBody>,
                response: Response<RSPairingLoginRangeResponseBody>
            ) {
                Timber.i("RSPairLogs: Login Info - ${response.body()}")

                // The model string drives both the displayed product name and the photo. It is
                // also exposed through model, and it is set before the null-body check so the UI
                // can show the device even when pairing is blocked.
                response.body()?.loginRange?.model?.let {
                    _model = it
                    viewModel.setDeviceName(DeviceTypes.getProdName(100, it))
                    viewModel.setDeviceImage(DeviceTypes.getPhoto(100, it))
                }

                // Retrofit gives a null body for non-2xx replies as well as for empty ones, so
                // both cases block pairing. Only a transport failure reaches onFailure and
                // CONNECTION_FAILED.
                if (response.body() == null) {
                    viewModel.setDevicePairingBlocked()
                } else {
                    // A missing flag counts as false, which sends the user to the normal login
                    // screen.
                    val needsLogin = (response.body()?.loginRange?.firstLoginFlag ?: false)

                    if (needsLogin) {
                        // Only here does the device say whether it accepts an encrypted password.
                        // A missing flag selects the plain body in setPassword.
                        requiresEncryptedPassword =
                            (response.body()?.loginRange?.passwordEnc ?: false)
                        Timber.i("RSPairLogs: Device login has not been set")

                        viewModel.setState(RSPairingState.FIRST_LOGIN_SETUP)
                    } else {
                        Timber.e("RSPairLogs: Device login has been set")
                        viewModel.setState(RSPairingState.LOGIN)
                    }
                }
            }

            override fun onFailure(call: Call<RSPairingLoginRangeResponseBody>, t: Throwable) {
                Timber.e("RSPairLogs: Cannot retrieve login info $t")

                viewModel.setState(RSPairingState.CONNECTION_FAILED)
            }
        })
    }

    /**
     * Runs HTTP digest authentication by hand on a worker thread. The first POST has no
     * credentials and is expected to get a 401 with a challenge. The challenge is answered with a
     * second POST, and on 200 the session cookie and CSRF token become authHeader for every later
     * call.
     */
    fun login(username: String, password: String, onDone: (Boolean) -> Unit) {
        viewModel.setState(RSPairingState.LOADING)

        Thread {
            try {
                Timber.i("RSPairLogs: Logging in $username")

                val url = URL(getUrl("/API/Web/Login"))
                val connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "POST"

                // Any first status other than 401 counts as a failed login, since without a
                // challenge there is nothing to answer.
                if (connection.responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    // Builds the digest response from the WWW-Authenticate challenge in the first
                    // reply. canRespond is false when the challenge is missing or unsupported.
                    val authentication: DigestAuthentication =
                        DigestAuthentication.fromResponse(connection)
                            .username(username)
                            .password(password)

                    if (authentication.canRespond()) {
                        val secondAttempt = url.openConnection() as HttpURLConnection
                        secondAttempt.requestMethod = "POST"

                        // The digest covers both the method and the request path, so both must
                        // match what is sent. The path comes from the new connection's URL.
                        secondAttempt.setRequestProperty(
                            "Authorization", authentication.getAuthorizationForRequest(
                                "POST",
                                secondAttempt.url.path
                            )
                        )

                        if (secondAttempt.responseCode == HttpURLConnection.HTTP_OK) {
                            // Keeps only the name=value part before the first semicolon and drops
                            // attributes such as Path. If the header is missing, getHeaderField
                            // returns null, the split throws, and the catch reports false.
                            val cookie = secondAttempt.getHeaderField("Set-Cookie").split(";")
                                .first()

                            val crsf = secondAttempt.getHeaderField("X-csrftoken")

                            // authHeader is written on the main thread before onDone runs, so the
                            // Retrofit callbacks that read it run on that same thread.
                            Handler(Looper.getMainLooper()).post {
                                authHeader = mapOf(
                                    "Cookie" to cookie,
                                    "X-Csrftoken" to crsf
                                )

                                onDone(true)
                            }
                        } else {
                            onDone.invoke(false)
                        }
                    } else {
                        onDone.invoke(false)
                    }
                } else {
                    onDone.invoke(false)
                }
            } catch (e: Exception) {
                onDone(false)
            }
        }.start()
    }

    /**
     * Sends two requests: the device-info request is queued first, and checkChannels is queued
     * right after without waiting, so the two replies may arrive in either order.
     */
    fun getDeviceInfo() {
        getTutkRetrofitService().getRSDeviceInfo(getUrl("/API/Login/DeviceInfo/Get"), authHeader)
            .enqueue(object : Callback<RSPairingDeviceInfo> {
                override fun onResponse(
                    call: Call<RSPairingDeviceInfo>,
                    response: Response<RSPairingDeviceInfo>
                ) {
                    val mac = response.body()?.deviceInfo?.macAddr
                    // Turns the MAC address into the id that is checked for availability. For
                    // example, "AA-BB-CC-DD-EE-FF" or "AA:BB:CC:DD:EE:FF" becomes
                    // "aabbccddeeff_00".
                    val availId = mac?.lowercase()?.replace("-", "")?.replace(":", "")?.plus("_00")
                    if (availId != null) {
                        viewModel.checkAvailability(availId)
                    } else {
                        viewModel.setState(RSPairingState.LOGIN_FAILED)
                    }
                }

                override fun onFailure(call: Call<RSPairingDeviceInfo>, t: Throwable) {
                    Timber.e(t)
                    viewModel.setState(RSPairingState.LOGIN_FAILED)
                }

            })

        checkChannels()
    }

    /**
     * Calls onDone with the device's first transfer key, or with null when encryption is off or
     * the request fails. setPassword and setNetworkConfig read null as "send the password in plain
     * form".
     */
    fun getPublicKey(onDone: (KeyList?) -> Unit) {
        viewModel.setState(RSPairingState.LOADING)

        if (requiresEncryptedPassword) {
            Timber.i("RSPairLogs: Getting Public Key...")
            // The current time is added to the URL as a query string. "hh" is the 12-hour field,
            // so the value does not include AM or PM.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd@hh:mm:ss", Locale.getDefault())
            val formattedDate: String = dateFormat.format(Date())

            val url = getUrl("/API/Login/TransKey/Get?$formattedDate")
            getTutkRetrofitService().getPublicKey(
                url,
                LoginTransKeyRequestBody(
                    version = "1.0",
                    data = LoginTransKeyData(listOf("base_x_public"))
                )
            ).enqueue(object : Callback<RSPairingPublicKeyResponseBody> {
                override fun onResponse(
                    call: Call<RSPairingPublicKeyResponseBody>,
                    response: Response<RSPairingPublicKeyResponseBody>
                ) {
                    Timber.i("RSPairLogs: Public Key retrieved, setting password")
                    // After a successful response, onDone runs only if the body holds at least one
                    // key list. An empty or non-2xx reply leaves the state at LOADING.
                    response.body()?.publicKey?.keyLists?.firstOrNull()?.let { onDone.invoke(it) }
                }

                override fun onFailure(call: Call<RSPairingPublicKeyResponseBody>, t: Throwable) {
                    Timber.e(t)
                    onDone.invoke(null)
                }
            })
        } else {
            Timber.i("RSPairLogs: Encrypted password not supported")
            onDone.invoke(null)
        }
    }

    /**
     * A non-null keyList selects the encrypted body. Otherwise the old body carries the plain
     * password twice, once for each of its two fields.
     */
    fun setPassword(password: String, keyList: KeyList?) {
        val body = if (keyList != null) {
            RSPairSetPasswordRequestBody(
                version = "1.0",
                data = RSPairingSetPasswordData(
                    getEncryptedPassword(
                        password,
                        keyList.key,
                        keyList.seq
                    )
                )
            )
        } else {
            RSPairSetPasswordOldRequestBody(
                version = "1.0",
                data = RSPairingSetOldPasswordData(
                    password,
                    password
                )
            )
        }

        Timber.i("RSPairLogs: Sending request to set password (encrypted: ${keyList != null})")

        // The two body types have different setPassword overloads, so the call is chosen by type.
        // The else branch casts because the if-expression above can only produce these two
        // classes.
        val request = when (body) {
            is RSPairSetPasswordRequestBody -> getTutkRetrofitService().setPassword(
                getUrl("/API/FirstLogin/Password/Set"),
                body
            )

            else -> getTutkRetrofitService().setPassword(
                getUrl("/API/FirstLogin/Password/Set"),
                body as RSPairSetPasswordOldRequestBody
            )
        }

        request.enqueue(object : Callback<RSPairSetPasswordResponseBody> {
            override fun onResponse(
                call: Call<RSPairSetPasswordResponseBody>,
                response: Response<RSPairSetPasswordResponseBody>
            ) {
                Timber.i("RSPairLogs: Set password response ${response.body()}")
                val handler = Handler(Looper.getMainLooper())
                // Waits five seconds on the main thread before logging in as the default user with
                // the new password. The follow-up runs on any HTTP response, since onResponse also
                // fires for error statuses.
                handler.postDelayed({
                    // Code to be executed after the delay
                    login(DEFAULT_USERNAME, password) {
                        if (it) {
                            // Starts the first-setup chain: setDST, then setNTP, then setDateTime,
                            // then setHideWizard. Each step runs the next from its onResponse,
                            // whatever the HTTP status, and only a transport failure ends the
                            // chain with FIRST_LOGIN_SETUP_FAILED.
                            setDST()
                        } else {
                            viewModel.setState(RSPairingState.FIRST_LOGIN_SETUP_FAILED)
                        }
                    }
                }, 5000) // 5000 milliseconds = 5 seconds
            }

            override fun onFailure(call: Call<RSPairSetPasswordResponseBody>, t: Throwable) {
                Timber.e(t)
                viewModel.setState(RSPairingState.FIRST_LOGIN_SETUP_FAILED)
            }
        })
    }

    fun setDST() {
        // The rule fields are filled in, but dstEnable is false, so the device is told to keep DST
        // off.
        val dst = DST(
            dstEnable = false,
            dstMode = "Week",
            endDate = "10/05/2023",
            endHour = "02:00:00",
            endMonth = "Nov",
            endWeek = "1st",
            endWeekday = "Sun",
            startDate = "10/05/2023",
            startHour = "02:00:00",
            startMonth = "Mar",
            startWeek = "2nd",
            startWeekday = "Sun",
            supportCrossyear = true,
            timeOffset = 1
        )
        val requestBody = RSPairDstRequestBody(dst, "1.0")

        getTutkRetrofitService().setDST(
            getUrl("/API/SystemConfig/DST/Set"),
            requestBody,
            authHeader
        )
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    // The body is read and logged here. ResponseBody.string() consumes the stream,
                    // so it cannot be read a second time.
                    Timber.i("RSPairLogs: Set DST $requestBody ${response.body()?.string()}")
                    setNTP()
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    viewModel.setState(RSPairingState.FIRST_LOGIN_SETUP_FAILED)
                }
            })
    }

    fun setNTP() {
        val requestBody =
            RSPairNtpRequestBody(ntp = NTP("", true, "pool.ntp.org"), version = "1.0")

        getTutkRetrofitService().setNTP(
            getUrl("/API/SystemConfig/NTP/Set"),
            requestBody,
            authHeader
        )
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    Timber.i("RSPairLogs: Set NTP $requestBody ${response.body()?.string()}")
                    setDateTime()
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    viewModel.setState(RSPairingState.FIRST_LOGIN_SETUP_FAILED)
                }
            })
    }

    /**
     * Unlike its neighbours, this call uses the second Retrofit service, and the header map comes
     * before the body in its argument list.
     */
    fun setDateTime() {
        // Sends the phone's local date and time, both formatted in the US locale, together
        // with the timezone from TimezoneUtils.
        val requestBody = RSDateTimeResponseBody(
            RSDateTime(
                SimpleDateFormat(
                    "MM/dd/yyyy",
                    Locale.US
                ).format(Date()),
                "MM/DD/YYYY",
                24,
                TimezoneUtils.getRSTimezone(),
                SimpleDateFormat(
                    "HH:mm:ss",
                    Locale.US
                ).format(
                    Date()
                )
            ), "1.0"
        )
        getRaysharpApiRetrofitService().setDateTime(
            getUrl("/API/SystemConfig/DateTime/Set"),
            authHeader,
            requestBody
        )
            .enqueue(object : Callback<RSGeneralResponseBody> {
                override fun onResponse(
                    call: Call<RSGeneralResponseBody>,
                    response: Response<RSGeneralResponseBody>
                ) {
                    Timber.i("RSPairLogs: Set Date Time $requestBody ${response.body()}")
                    setHideWizard()
                }

                override fun onFailure(call: Call<RSGeneralResponseBody>, t: Throwable) {
                    viewModel.setState(RSPairingState.FIRST_LOGIN_SETUP_FAILED)
                }
            })
    }

    /**
     * Last step of the setup chain. It sends a general system config with a single false value,
     * then hands control to the view model's Wi-Fi check.
     */
    fun setHideWizard() {
        val requestBody = RSGeneralSystemConfigRequestBody(
            SystemConfigGeneral(false), "1.0"
        )
        getTutkRetrofitService().setSystemConfig(
            getUrl("/API/SystemConfig/General/Set"),
            requestBody,
            authHeader
        )
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    Timber.i("RSPairLogs: Set Hide Wizard $requestBody ${response.body()?.string()}")

                    viewModel.checkWifiNetworkConfig()
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    viewModel.setState(RSPairingState.FIRST_LOGIN_SETUP_FAILED)
                }
            })
    }

    /**
     * Fills viewModel.channelConfig for later use. A failure is only logged and does not change
     * the pairing state, so the result may stay null.
     */
    private fun checkChannels() {
        getTutkRetrofitService().getChannelConfig(
            getUrl("/API/ChannelConfig/WirelessCamera/Get"),
            authHeader
        )
            .enqueue(object : Callback<RSChannelConfigWirelessCamera> {
                override fun onResponse(
                    call: Call<RSChannelConfigWirelessCamera>,
                    response: Response<RSChannelConfigWirelessCamera>
                ) {
                    Timber.i("RSPairLogs: Get Channel Config ${response.body()}")

                    viewModel.channelConfig = response.body()
                }

                override fun onFailure(call: Call<RSChannelConfigWirelessCamera>, t: Throwable) {
                    Timber.i("RSPairLogs: Get Channel Config failed $t")
                }
            })
    }

    /**
     * Encrypts a secret for the device. An ephemeral X25519 key pair and the server key give a
     * shared secret, and HKDF expands that secret with fixed labels into a 32-byte AES key and a
     * 12-byte nonce. AES-GCM then encrypts the secret, and the device's own public key is returned
     * with the result so the device can derive the same key.
     */
    private fun getEncryptedPassword(
        password: String,
        serverPublicKey: String,
        seq: Int
    ): RSPairingBaseEncPassword {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        val plainData = password.toByteArray()
        val myPrivateKey = X25519.generatePrivateKey()
        val myPublicKey = X25519.publicFromPrivate(myPrivateKey)
        // The first character of the server key is dropped before Base64 decoding. The outputs
        // below follow the same format by starting with "0".
        val otherPublicKeyBytes = Base64.decode(serverPublicKey.substring(1), 0)
        val sharedSecret = X25519.computeSharedSecret(myPrivateKey, otherPublicKeyBytes)

        val hkdf = HKDF.fromHmacSha256()
        // Because the key and nonce come only from the shared secret, a new ephemeral key pair on
        // each call gives a new key and nonce.
        val cipherKey: ByteArray = hkdf.expand(sharedSecret, "expand key".toByteArray(), 32)
        val iv = hkdf.expand(sharedSecret, "expand iv".toByteArray(), 12)

        cipher.init(
            Cipher.ENCRYPT_MODE,
            SecretKeySpec(cipherKey, "AES/GCM/NoPadding"),
            IvParameterSpec(iv)
        )
        // With the default 128-bit tag, doFinal returns the ciphertext followed by a 16-byte tag.
        // For an 8-byte password that is 24 bytes, where bytes 0 to 7 are the ciphertext and bytes
        // 8 to 23 are the tag.
        val encryptedData = cipher.doFinal(plainData)
        // Separate the encrypted data and authentication tag
        val encryptedDataOnly = encryptedData.copyOfRange(0, plainData.size)
        val authTag = encryptedData.copyOfRange(plainData.size, encryptedData.size)
        // The bytes are rearranged as ciphertext, nonce, tag. For the 8-byte example, that is 8 +
        // 12 + 16 = 36 bytes, which encode to 48 Base64 characters, or 49 with the "0" prefix.
        val encryptedPassLong = encryptedDataOnly + iv + authTag

        val rawEncPassword: String =
            Base64.encodeToString(encryptedPassLong, 0).replace("\n", "").let { "0$it" }

        val rawEnc64PublicKey: String =
            Base64.encodeToString(myPublicKey, 0).replace("\n", "").let { "0$it" }

        return RSPairingBaseEncPassword(rawEncPassword, rawEnc64PublicKey, seq)
    }

    /**
     * onDone(true) means the device reports no Wi-Fi SSID, including when the body is null. It is
     * false when an SSID exists or the request fails. The reply is cached in networkConfig
     * whatever the outcome.
     */
    fun getNetworkConfig(onDone: (Boolean) -> Unit) {
        getTutkRetrofitService().getNetworkConfig(
            getUrl("/API/NetworkConfig/NetBase/Get"),
            authHeader
        )
            .enqueue(object : Callback<RSPairingNetworkConfigResponseBody> {

                override fun onResponse(
                    call: Call<RSPairingNetworkConfigResponseBody>,
                    response: Response<RSPairingNetworkConfigResponseBody>
                ) {
                    Timber.i("RSPairLogs: Got network config ${response.body()}")

                    networkConfig = response.body()?.networkConfig
                    val wifiSsid = response.body()?.networkConfig?.wifi?.ssid
                    onDone.invoke(wifiSsid.isNullOrBlank())
                }

                override fun onFailure(
                    call: Call<RSPairingNetworkConfigResponseBody>,
                    t: Throwable
                ) {
                    Timber.i("RSPairLogs: Get Network Config failed")
                    onDone.invoke(false)
                    Timber.e(t)
                }
            })
    }

    /**
     * firstTime selects the first scanned SSID and moves to the Wi-Fi setup screen. Later scans
     * only refresh the list in the view model. A failed scan moves to the NAME state.
     */
    fun scanNetwork(firstTime: Boolean = true) {
        getTutkRetrofitService().scanNetwork(
            getUrl("/API/NetworkConfig/ScanWlan/Scan"),
            authHeader
        )
            .enqueue(object : Callback<RSPairingScanNetworkResponseBody> {
                override fun onResponse(
                    call: Call<RSPairingScanNetworkResponseBody>,
                    response: Response<RSPairingScanNetworkResponseBody>
                ) {
                    Timber.i("RSPairLogs: Scanned network ${response.body()}")

                    viewModel.setScanNetworkConfig(response.body()?.scanNetworkConfig)
                    if (firstTime) {
                        response.body()?.scanNetworkConfig?.wifiInfo?.firstOrNull()?.ssid?.let {
                            viewModel.setWifiSsid(it)
                        }
                        viewModel.setState(RSPairingState.FIRST_LOGIN_SETUP_WIFI)
                    }
                }

                override fun onFailure(
                    call: Call<RSPairingScanNetworkResponseBody>,
                    t: Throwable
                ) {
                    Timber.i("RSPairLogs: Scanned network failed")

                    viewModel.setState(RSPairingState.NAME)
                    Timber.e(t)
                }
            })
    }

    /**
     * Switches the device to wireless using the chosen SSID. The password is encrypted when a key
     * list is given and sent in plain form otherwise, and the other address fields come from the
     * cached networkConfig.
     */
    fun setNetworkConfig(keyList: KeyList?, ssid: String, password: String) {
        val body = if (keyList != null) {
            val encPass = getEncryptedPassword(
                password,
                keyList.key,
                keyList.seq
            )
            RSPairNetworkConfigRequestBody(
                SetNetworkConfig(
                    "net_wireless",
                    SetNetworkConfigWifi(
                        encPass,
                        networkConfig?.wifi?.dns1,
                        networkConfig?.wifi?.dns2,
                        true,
                        networkConfig?.wifi?.gateway,
                        networkConfig?.wifi?.ipAddress,
                        true,
                        ssid,
                        networkConfig?.wifi?.status,
                        networkConfig?.wifi?.subnetMask,
                    )
                ), "1.0"
            )
        } else {
            RSPairNetworkConfigOldRequestBody(
                SetNetworkConfigOld(
                    "net_wireless",
                    SetNetworkConfigWifiOld(
                        networkConfig?.wifi?.dns1,
                        networkConfig?.wifi?.dns2,
                        true,
                        networkConfig?.wifi?.gateway,
                        networkConfig?.wifi?.ipAddress,
                        password,
                        true,
                        ssid,
                        networkConfig?.wifi?.status,
                        networkConfig?.wifi?.subnetMask,
                    )
                ), "1.0"
            )
        }

        val request = when (body) {
            is RSPairNetworkConfigRequestBody -> getTutkRetrofitService().setNetworkConfig(
                getUrl("/API/NetworkConfig/NetBase/Set"),
                authHeader,
                body
            )

            else -> getTutkRetrofitService().setNetworkConfig(
                getUrl("/API/NetworkConfig/NetBase/Set"),
                authHeader,
                body as RSPairNetworkConfigOldRequestBody
            )
        }

        request.enqueue(object : Callback<RSPairingNetworkConfigResponseBody> {
            override fun onResponse(
                call: Call<RSPairingNetworkConfigResponseBody>,
                response: Response<RSPairingNetworkConfigResponseBody>
            ) {
                Timber.i("RSPairLogs: Set Network Config, ${response.body()}")

                // On any HTTP response, pairing continues with the device-info lookup. That lookup
                // also starts the channel query.
                getDeviceInfo()
            }

            override fun onFailure(call: Call<RSPairingNetworkConfigResponseBody>, t: Throwable) {
                Timber.e(t)

                viewModel.setState(RSPairingState.FIRST_LOGIN_SETUP_FAILED)
            }
        })
    }

    /**
     * Disconnects the session and stops the mapping on the current commandPort. This runs on its
     * own thread, and the caller does not wait for it.
     */
    fun close() {
        Thread {
            Timber.i("RSPairLogs: Closing tunnel...")
            val disconnect = tutkAPIs.P2PTunnelAgent_Disconnect(sessionId)
            tutkAPIs.P2PTunnelAgent_StopPortMapping_byIndexArray(
                intArrayOf(commandPort),
                1
            )

            Timber.i("RSPairLogs: Tunnel closed $disconnect")
        }.start()
    }
}
