/*
 * Debug screen for switching the stored cloud mode, requesting and viewing runtime permissions,
 * checking network availability, toggling automatic sign-up form filling and opening the BLE
 * screen. Settings are read from and written straight to SharedPreferenceUtils, so the activity
 * keeps no state of its own beyond the view binding. The permission summary is built once in
 * onCreate and rebuilt each time a permission request returns. A hidden bearer-token panel stores
 * a token, marks the user as remembered and restarts StartupActivity in a fresh task.
 */
package com.norrazo.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.norrazo.capability.CapabilityRepository
import com.norrazo.databinding.ActivityDebugBinding
import com.norrazo.ui.ble.BLEActivity
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.ToolbarUtils
import com.norrazo.utilities.Utils

class DebugActivity : AppCompatActivity() {
    /**
     * Inflated lazily on first access, which is setContentView in onCreate, so every listener
     * below works on that same binding instance.
     */
    private val binding by lazy { ActivityDebugBinding.inflate(layoutInflater) }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        // Pads the root by the system bar insets so the toolbar and content stay clear of the
        // status and navigation bars.
        binding.root.applySystemBarPadding()

        // Toolbar
        ToolbarUtils.setActionToolbarWithBack(supportActionBar, "Debug")

        // App background click
        binding.debugContainer.setOnClickListener { view ->
            Utils.hideKeyboard(view)
        }

        // == Spinner ==
        // Setup cloud mode options
        binding.debugSpinner.adapter = ArrayAdapter(
            this,
            android.R.layout.simple_spinner_dropdown_item,
            arrayOf("Development", "QA", "Production Staging", "Production Release")
        )
        // Select the Spinner by the setting
        binding.debugSpinner.setSelection(
            when (SharedPreferenceUtils.getCloudMode()) {
                "dev" -> 0
                "qa" -> 1
                "prod_staging" -> 2
                "prod" -> 3
                else -> 1
            }
        )
        // Handle selection by click
        binding.debugSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Positions follow the order of the adapter array, and the when block in the
            // setSelection call maps the same stored strings back, so both must change together if
            // an option is added or reordered. An unrecognised stored mode selects position 1, so
            // the spinner shows QA.
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The setting is saved immediately; the app must be restarted for it to take full effect
                when (position) {
                    // Example: picking "Production Staging" gives position 2 and stores
                    // "prod_staging"; a position outside 0..3 stores nothing but still clears
                    // capabilities and shows the toast.
                    0 -> SharedPreferenceUtils.setCloudMode("dev")
                    1 -> SharedPreferenceUtils.setCloudMode("qa")
                    2 -> SharedPreferenceUtils.setCloudMode("prod_staging")
                    3 -> SharedPreferenceUtils.setCloudMode("prod")
                }
                // Runs on every selection, even when the same mode is picked again, discarding the
                // cached device capabilities.
                CapabilityRepository.clearDeviceCapabilities()

                Toast.makeText(
                    this@DebugActivity, "Restart the app manually to change cloud mode", Toast.LENGTH_LONG
                ).show()
            }

            // Leaves the stored mode unchanged.
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }



        // == Permissions ==
        // Ask permission(s)
        binding.debugAskPermission.setOnClickListener {
            // Request code 1 is not checked in onRequestPermissionsResult, which refreshes the
            // summary for any result.
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.RECORD_AUDIO
                ), 1
            )
        }
        // Check permission status
        binding.debugPermission.text = currentPermissions()

        // == Network ==
        // Ping the Cloud
        binding.debugPingCloud.setOnClickListener {
            // Recomputed on each click from Utils.isNetworkAvailable, so the text shows the state
            // at the moment of the last tap.
            binding.debugPingCloudResult.text =
                if (Utils.isNetworkAvailable()) "Connected to the internet" else "Disconnected from the internet"
        }

        // == Auto Fill Sign Up ==
        // Fill out all the Sign Up form text fields
        binding.debugFillSignUpCheckbox.isChecked = SharedPreferenceUtils.isFillSignUpForm()
        // Save the Check Box changes to Shared Preferences
        binding.debugFillSignUpCheckbox.setOnCheckedChangeListener { _, isChecked ->
            SharedPreferenceUtils.setFillSignUpForm(isChecked)
        }
        // Make the full View clickable
        binding.debugFillSignUpText.setOnClickListener {
            // Flipping the checkbox fires its change listener, so tapping the label also saves the
            // new value to preferences.
            binding.debugFillSignUpCheckbox.isChecked = !binding.debugFillSignUpCheckbox.isChecked
        }

        // == Set Bearer ==
        // Manually set the bearer token and Sign In
        binding.debugSetBearer.visibility = View.GONE
        // Both bearer controls start hidden, and nothing in this class makes them visible again.
        binding.debugSetBearerButton.visibility = View.GONE
        // Drops the first four characters of the field text before saving the rest as the access
        // token; text shorter than four characters makes substring throw. The token, remember-me
        // and the special build flag are all written before StartupActivity is launched.
        binding.debugSetBearerButton.setOnClickListener {
            // Save the Bearer token
            SharedPreferenceUtils.setAccessToken(
                binding.debugSetBearer.text.toString().substring(4)
            )
            // Remember user
            SharedPreferenceUtils.setRememberMe(true)
            // Set special build
            SharedPreferenceUtils.setSpecialBuild()
            // Move user
            val intent = Intent(this, StartupActivity::class.java)
            // NEW_TASK with CLEAR_TASK finishes every activity in the current task, so
            // StartupActivity becomes the root and Back cannot return to this screen.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }

        // == BLE Setup ==
        binding.debugBle.setOnClickListener {
            // Opens BLEActivity on top of this screen, so Back returns here.
            startActivity(Intent(this, BLEActivity::class.java))
        }
    }

    // Back button
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow is handled as Back; super is still called for every item, and its
        // result is what gets returned.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    // Permission results
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        // Whatever the request code or outcome, the summary is rebuilt from the live permission
        // state rather than from grantResults.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Check permission status
        binding.debugPermission.text = currentPermissions()
    }

    /**
     * One line per permission with its current state, for example "Record audio: denied" when that
     * permission is not granted.
     */
    private fun currentPermissions(): String {
        return "Write external storage: ${checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)}\n" +
                "Read external storage: ${checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)}\n" +
                "Access coarse location: ${checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION)}\n" +
                "Record audio: ${checkPermission(Manifest.permission.RECORD_AUDIO)}"
    }

    /**
     * Any checkSelfPermission result other than PERMISSION_GRANTED is reported as "denied".
     */
    private fun checkPermission(permission: String) =
        if (ContextCompat.checkSelfPermission(
                this,
                permission
            ) == PackageManager.PERMISSION_GRANTED
        ) "granted" else "denied"
}
