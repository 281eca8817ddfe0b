/*
 * Tests the network setup against the local cloud server, which records every request it receives.
 * The @Before step points the cloud mode at that server and drains earlier requests, so requests()
 * returns only what the current test sent. Each test then triggers calls through StartupRepository
 * or the Retrofit services and checks the recorded paths, query parameters and headers, or the
 * built request URLs.
 */
package com.norrazo.network

import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norrazo.BuildConfig
import com.norrazo.repositories.StartupRepository
import com.norrazo.repositories.StartupState
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.utilities.SharedPreferenceUtils
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The app's calls to the cloud: base URL from the debug cloud mode, the headers it sends, a token refresh round trip. */
@RunWith(AndroidJUnit4::class)
class RetrofitBuilderTest {

    @Before
    fun pointAtCloud() {
        SharedPreferenceUtils.setCloudMode(CloudServer.start().url)
        // Drains requests left over from earlier tests. takeRequest returns null once the queue is
        // empty.
        while (CloudServer.takeRequest() != null) Unit
    }

    /**
     * Reading consumes the recorded requests, so a second call in the same test returns none of
     * those already read.
     */
    private fun requests(): List<RecordedRequest> = generateSequence { CloudServer.takeRequest() }.toList()

    @Test
    fun startupRefreshesAnExpiredTokenWithTheCloud() {
        val account = CloudServer.seedAccount("net@example.com", "secret")
        // The pair holds the access token and the refresh token, in that order.
        val (oldAccess, refresh) = CloudServer.state.issueTokens(account)
        SharedPreferenceUtils.setAccessToken(oldAccess)
        SharedPreferenceUtils.setRefreshToken(refresh)

        // Startup runs asynchronously. The loop below idles the main looper up to 400 times, with
        // real sleeps, while waiting for the state to reach INITIALIZED.
        StartupRepository.initialize()
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (StartupRepository.startupState.value == StartupState.INITIALIZED) return@repeat
            Thread.sleep(25)
        }

        assertEquals(StartupState.INITIALIZED, StartupRepository.startupState.value)
        val newAccess = SharedPreferenceUtils.getAccessToken()!!
        assertNotEquals(oldAccess, newAccess)
        // The refreshed token must belong to the same account as the token it replaced.
        assertEquals(account, CloudServer.state.accountOfToken(newAccess))
        val sent = requests()
        assertTrue(sent.any { it.path == "/appversion" })
        // single fails if the refresh was sent more than once or not at all.
        val refreshCall = sent.single { it.requestUrl!!.encodedPath == "/user/refreshaccesstoken" }
        assertEquals(refresh, refreshCall.requestUrl!!.queryParameter("refresh_token"))
        assertEquals("droid-4.9.6", refreshCall.getHeader("x-app-version"))
        // The refresh call carries the old access token as a bearer token, together with a
        // non-blank x-auth-token.
        assertEquals("Bearer $oldAccess", refreshCall.getHeader("Authorization"))
        assertFalse(refreshCall.getHeader("x-auth-token").isNullOrBlank())
    }

    @Test
    fun deviceCallsSendTheVersionButNoAccountTokens() {
        SharedPreferenceUtils.setAccessToken("account-token")
        // The call goes to a full URL on the local server. An access token is stored beforehand,
        // so the test shows that the token is left out.
        tutkRetrofitService.getRecordingStatus(CloudServer.url + "recording", emptyMap()).execute()

        val sent = requests().single { it.requestUrl!!.encodedPath == "/recording" }
        assertEquals("droid-4.9.6", sent.getHeader("x-app-version"))
        assertNull(sent.getHeader("Authorization"))
        assertNull(sent.getHeader("x-auth-token"))
    }

    @Test
    fun cloudModeAddressReplacesBothRootsAndANameKeepsTheBuiltIns() {
        // The trailing slash is trimmed so the expected URLs have a single slash after the
        // address.
        val address = CloudServer.url.trimEnd('/')
        SharedPreferenceUtils.setCloudMode(address)
        assertEquals("$address/user/refreshaccesstoken?refresh_token=r",
            RetrofitBuilder.createUserRetrofitService().refreshAccessToken("r").request().url.toString())
        assertTrue(RetrofitBuilder.getConfigManagerRetrofitService().getAppVersion().request().url.toString()
            .startsWith("$address/"))

        // A value that is not an address keeps the built-in user root from BuildConfig.
        SharedPreferenceUtils.setCloudMode("qa")
        assertTrue(RetrofitBuilder.createUserRetrofitService().refreshAccessToken("r").request().url.toString()
            .startsWith(BuildConfig.SWANN_CLOUD_USER_ROOT_URL))
    }

    @Test
    fun unreachableCloudGivesA999ReplyInsteadOfAnException() {
        // Starting a server and then shutting it down yields an address that refuses connections.
        val closed = MockWebServer().apply { start(); shutdown() }
        SharedPreferenceUtils.setCloudMode(closed.url("/").toString())

        // execute returns a response rather than throwing when the connection fails.
        val response = RetrofitBuilder.createUserRetrofitService().refreshAccessToken("r").execute()

        assertEquals(999, response.code())
        assertFalse(response.isSuccessful)
        assertNull(response.body())
    }
}
