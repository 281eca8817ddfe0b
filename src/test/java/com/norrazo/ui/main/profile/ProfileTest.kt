package com.norrazo.ui.main.profile

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.norrazo.R
import com.norrazo.stubs.cloud.CloudServer
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.logout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import java.util.UUID
import com.norrazo.waitFor

/** The signed-in user's profile: name, password and signing out, against the cloud stand-in. */
@RunWith(AndroidJUnit4::class)
class ProfileTest {
    private val cloud = CloudServer.start()
    private val email = "ann-${UUID.randomUUID()}@example.com"
    /**
     * The account is seeded while the test instance is built, before signIn runs, so every test
     * has its own.
     */
    private val account = cloud.seedAccount(email, "secret1", "Ann", "Lee")

    @Before
    fun signIn() {
        SharedPreferenceUtils.setCloudMode(cloud.url)
        SharedPreferenceUtils.setAccessToken(cloud.state.issueTokens(account).first)
    }

    @Test
    fun editingTheNameSavesItInTheCloudAndOnThePhone() {
        val model = ProfileViewModel()
        val errors = mutableListOf<Int>()
        // Both parts blank is refused before any request.
        model.firstName.value = " "
        model.lastName.value = ""
        model.saveName { errors += it }
        // The blank name is refused synchronously: the error is already in the list without any
        // wait.
        assertEquals(listOf(R.string.pair_blank_name), errors)

        // The name dialog is opened first so that the last assert can show a successful save
        // closing it.
        model.openNameDialog.value = true
        model.firstName.value = "Anna"
        model.lastName.value = "Berg"
        model.saveName { errors += it }
        waitFor("the save") { model.isSavingName.value == false }
        // A successful save adds no error, so the list still holds only the earlier refusal.
        assertEquals(listOf(R.string.pair_blank_name), errors)
        assertEquals("Anna" to "Berg", account.firstName to account.lastName)
        assertEquals("Anna Berg", model.name.value)
        assertEquals("Anna Berg", SharedPreferenceUtils.getName())
        assertEquals(false, model.openNameDialog.value)
    }

    @Test
    fun changingThePasswordNeedsTheCurrentOne() {
        val model = ProfileViewModel()
        val errors = mutableListOf<Int>()
        var completed = 0
        model.changePassword("not-it", "newSecret9", { errors += it }) { completed++ }
        waitFor("the refusal") { errors.isNotEmpty() }
        // A wrong current password is refused with error_967, and the cloud keeps the old
        // password.
        assertEquals(listOf(R.string.error_967), errors)
        assertEquals("secret1", account.password)

        model.changePassword("secret1", "newSecret9", { errors += it }) { completed++ }
        waitFor("the change") { completed == 1 }
        // The successful change adds no error to the one from the refused attempt.
        assertEquals(1, errors.size)
        assertEquals("newSecret9", account.password)
        assertEquals(false, model.isChangingPassword.value)
    }

    @Test
    fun signingOutEndsTheSessionInTheCloudAndClearsTheAccount() {
        // A fresh token pair is issued and both tokens are stored, so logout has a session to end
        // in the cloud.
        val (access, refresh) = cloud.state.issueTokens(account)
        SharedPreferenceUtils.setAccessToken(access)
        SharedPreferenceUtils.setRefreshToken(refresh)
        SharedPreferenceUtils.setEmail(email)
        // logout() ends the process after its caller's last step; that step stops it here instead.
        class Stopped : RuntimeException()
        logout { throw Stopped() }
        try {
            // The condition never holds, so this wait can end only when Stopped is thrown from
            // logout's last step and caught here. If that step is never reached, the wait fails
            // instead.
            waitFor("the sign-out") { false }
        } catch (expected: Stopped) {
        }
        // Both tokens are no longer known to the cloud, and the phone holds neither the access
        // token nor the e-mail.
        assertNull(cloud.state.accountOfRefreshToken(refresh))
        assertNull(cloud.state.accountOfToken(access))
        assertNull(SharedPreferenceUtils.getAccessToken())
        assertNull(SharedPreferenceUtils.getEmail())
    }
}
