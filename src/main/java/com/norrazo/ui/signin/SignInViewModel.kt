/*
 * Holds the sign-in form's state as LiveData (email, password and a loading flag) and offers
 * checks for the entered values. The email starts from the stored preference, and saveEmail writes
 * the current value back.
 */
package com.norrazo.ui.signin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.Utils

class SignInViewModel : ViewModel() {
    private val emailData: MutableLiveData<String> by lazy {
        // A missing stored email starts the field as an empty string.
        MutableLiveData(SharedPreferenceUtils.getEmail() ?: "")
    }

    val email: LiveData<String> get() = emailData

    fun setEmail(email: String) {
        emailData.value = email
    }

    fun saveEmail() {
        // Nothing is written when the current value is null.
        emailData.value?.let { SharedPreferenceUtils.setEmail(it) }
    }

    private val passwordData: MutableLiveData<String> by lazy {
        MutableLiveData("")
    }

    val password: LiveData<String> get() = passwordData

    fun setPassword(password: String) {
        passwordData.value = password
    }

    fun isEmailValid(email: String): Boolean {
        // Surrounding spaces are trimmed before the format check.
        return !Utils.isEmailInvalid(email.trim())
    }

    fun isPasswordValid(password: String): Boolean {
        // Inclusive range: 5 characters fail, 6 and 32 pass, 33 fail.
        return password.length in 6..32
    }

    fun isEmailAndPasswordValid(email: String, password: String): Boolean {
        // The blank checks come first and short-circuit the format and length checks.
        return email.isNotBlank() && isEmailValid(email) && password.isNotBlank() && isPasswordValid(
            password
        )
    }

    private val loadingData: MutableLiveData<Boolean> by lazy {
        MutableLiveData(false)
    }

    val isLoading: LiveData<Boolean> get() = loadingData

    fun startLoading() {
        // postValue can be called off the main thread; observers see the change later, on the main
        // thread.
        loadingData.postValue(true)
    }

    fun stopLoading() {
        loadingData.postValue(false)
    }
}
