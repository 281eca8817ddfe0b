/*
 * Shows the faces stored for one device's face recognition and lets the user add a face or delete
 * them all. On each resume, getFaces asks the camera for its album state through
 * TUTKRetrofitServiceHelper, then loads the face list from analyticsRetrofitService into the
 * nested adapter. State 0 clears the cloud list first, 1 loads it as is, 2 shows a busy notice,
 * and anything else shows an error that closes the screen. The adapter adds an "add" tile that
 * opens DeviceSettingsFaceRecognitionTrainingActivity after another state check, and delete-all
 * removes the album on the camera and the faces in the cloud in parallel.
 */
package com.norrazo.ui.main.devices

import android.content.Intent
import android.os.Bundle
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norrazo.R
import com.norrazo.databinding.ActivityDeviceSettingsFaceRecognitionListBinding
import com.norrazo.interfaces.RecyclerViewListener
import com.norrazo.network.analyticsRetrofitService
import com.norrazo.network.models.CloudGeneralResponse
import com.norrazo.network.models.devices.Device
import com.norrazo.network.models.devices.facerecognition.Face
import com.norrazo.network.models.devices.facerecognition.GetFacesResponse
import com.norrazo.network.models.tutk.FRGetAlbumStateResponse
import com.norrazo.network.models.tutk.TUTKGeneralResponse
import com.norrazo.network.services.TUTKRetrofitServiceHelper
import com.norrazo.tutk.TUTKRepository
import com.norrazo.ui.applySystemBarPadding
import com.norrazo.ui.main.MainRepository
import com.norrazo.utilities.ErrorUtils.Companion.displayAndCheckHasNoError
import com.norrazo.utilities.ErrorUtils.Companion.networkError
import com.norrazo.utilities.ToolbarUtils
import com.norrazo.widgets.LoadingDialog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class DeviceSettingsFaceRecognitionActivity : AppCompatActivity(), RecyclerViewListener {

    private val binding by lazy { ActivityDeviceSettingsFaceRecognitionListBinding.inflate(layoutInflater) }
    /**
     * The device is looked up from the "device_id_extra" string and is nullable, so every later
     * use goes through a safe call and the network calls receive device?.deviceId, which can be
     * null.
     */
    private val device by lazy { MainRepository.getDevice(intent.getStringExtra("device_id_extra")) }
    private val adapter by lazy { DeviceSettingsFaceRecognitionAdapter(this) }
    private val loadingDialog by lazy { LoadingDialog(this) }
    /**
     * Set true by the first cloud face response, even one carrying an error code, and never reset;
     * until then, taps on the add tile are ignored.
     */
    private var cloudResponded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.root.applySystemBarPadding()

        ToolbarUtils.setHeader(
            device?.type,
            this@DeviceSettingsFaceRecognitionActivity,
            binding.deviceSettingsFrHeaderImage,
            binding.deviceSettingsFrHeaderTitle,
            device?.name
        )
        ToolbarUtils.setOffsetChangeListener(binding.deviceSettingsFrAppBar, binding.deviceSettingsFrToolbarContainer)
        binding.deviceSettingsFrToolbarBack.setOnClickListener { onBackPressed() }

        binding.deviceSettingsFrRecyclerView.adapter = adapter
        binding.deviceSettingsFrRecyclerView.layoutManager = LinearLayoutManager(this)
        // Hides the delete button while the list scrolls down (dy > 0) and shows it again for
        // upward or zero movement; the delayed transition animates the change inside the
        // container.
        binding.deviceSettingsFrRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                TransitionManager.beginDelayedTransition(binding.deviceSettingsFrContainer)
                if (dy > 0) {
                    binding.deviceSettingsFrDelete.visibility = View.GONE
                } else {
                    binding.deviceSettingsFrDelete.visibility = View.VISIBLE
                }
            }
        })
        // A pull reruns the whole state check and cloud load; the indicator is turned off again in
        // the cloud callbacks or in showBusy.
        binding.deviceSettingsFrSwipeRefresh.setOnRefreshListener {
            binding.deviceSettingsFrSwipeRefresh.isRefreshing = true
            getFaces()
        }
        binding.deviceSettingsFrSwipeRefresh.setDistanceToTriggerSync(500)
        binding.deviceSettingsFrDelete.setOnClickListener { deleteAllFaces() }

        // The command port is set in onCreate, so it is in place before onResume triggers the
        // first TUTK request; the helper is called statically, so the port is shared state rather
        // than per activity.
        TUTKRetrofitServiceHelper.setPortNumber(TUTKRepository.getCommandPort(device))
    }

    override fun onResume() {
        super.onResume()
        // Running in onResume rather than onCreate reloads the list each time the screen returns
        // to the front, for example after the training activity closes.
        getFaces()
    }

    private fun getFaces() {
        loadingDialog.show(false)
        TUTKRetrofitServiceHelper.frGetAlbumState()
            .enqueue(object : Callback<FRGetAlbumStateResponse> {
                override fun onFailure(call: Call<FRGetAlbumStateResponse>, t: Throwable) {
                    Timber.e("Get Album state failed")
                    showError()
                }

                override fun onResponse(call: Call<FRGetAlbumStateResponse>, response: Response<FRGetAlbumStateResponse>) {
                    Timber.i("Get Album state success ${response.body()?.state}")
                    // onResponse also runs for HTTP error replies; there the body is null, the
                    // state is null and the else branch shows the closing error dialog.
                    when (response?.body()?.state) {

                        // clear the cloud faces, then reload them
                        0 -> {
                            // In state 0, getCloudFaces is called once the delete gets any HTTP
                            // response, whatever its body says; only a transport failure stops the
                            // reload and shows the error.
                            analyticsRetrofitService.deleteAllFaces(device?.deviceId)
                                .enqueue(object : Callback<CloudGeneralResponse> {
                                    override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                                        showError()
                                    }

                                    override fun onResponse(call: Call<CloudGeneralResponse>, response: Response<CloudGeneralResponse>) {
                                        Timber.i("Delete all Faces ${response?.body()}")
                                        getCloudFaces()
                                    }
                                })
                        }
                        // get from cloud
                        1 -> getCloudFaces()
                        // busy
                        2 -> showBusy()
                        else -> showError()
                    }
                }
            })
    }

    private fun getCloudFaces() {
        analyticsRetrofitService.getFaces(device?.deviceId)
            .enqueue(object : Callback<GetFacesResponse> {
                override fun onFailure(call: Call<GetFacesResponse>, t: Throwable) {
                    // After a transport failure the list keeps its previous contents and
                    // cloudResponded stays false, so the add tile stays inert until a later load
                    // succeeds.
                    networkError(binding.deviceSettingsFrContainer, t)
                    binding.deviceSettingsFrSwipeRefresh?.isRefreshing = false
                    loadingDialog.dismiss()
                }

                override fun onResponse(call: Call<GetFacesResponse>, response: Response<GetFacesResponse>) {
                    Timber.i("Get Faces ${response?.body()}")
                    loadingDialog.dismiss()
                    binding.deviceSettingsFrSwipeRefresh?.isRefreshing = false
                    cloudResponded = true
                    // The list is replaced only when the error helper reports no error; a missing
                    // faces field becomes an empty list, which the adapter shows as the single add
                    // tile.
                    if (displayAndCheckHasNoError(response?.body()?.error?.code, binding.deviceSettingsFrContainer)) {
                        TransitionManager.beginDelayedTransition(binding.deviceSettingsFrContainer)
                        adapter.setFaces(response?.body()?.faces ?: listOf())
                    }
                }
            })
    }

    private fun deleteAllFaces() {
        // The button stays disabled until the cloud delete finishes; cancelling the dialog or a
        // busy camera enable it again, and a failed state check closes the screen.
        binding.deviceSettingsFrDelete.isEnabled = false
        // The dialog cannot be dismissed by back or an outside tap, so one of its two buttons
        // always decides whether the disabled delete button is re-enabled.
        val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme)
        builder.setMessage(R.string.fr_delete_message)
        builder.setCancelable(false)
        builder.setNegativeButton(R.string.common_cancel) { _, _ ->
            binding.deviceSettingsFrDelete.isEnabled = true
        }
        builder.setPositiveButton(R.string.common_ok) { _, _ ->
            loadingDialog.show(true)
            TUTKRetrofitServiceHelper.frGetAlbumState()
                .enqueue(object : Callback<FRGetAlbumStateResponse> {
                    override fun onFailure(call: Call<FRGetAlbumStateResponse>, t: Throwable) {
                        Timber.e("Get Album state failed")
                        showError()
                    }

                    override fun onResponse(call: Call<FRGetAlbumStateResponse>, response: Response<FRGetAlbumStateResponse>) {
                        Timber.i("Get Album state success ${response.body()}")
                        loadingDialog.dismiss()
                        // States 0 and 1 both count as ready. The camera album removal and the
                        // cloud deletion are sent at the same time and neither waits for the
                        // other. Only the cloud result changes the UI; the camera result is only
                        // logged.
                        if (response?.body()?.state == 0 || response?.body()?.state == 1) {

                            // delete from camera
                            TUTKRetrofitServiceHelper.frRemoveAlbum().enqueue(object : Callback<TUTKGeneralResponse> {
                                override fun onFailure(call: Call<TUTKGeneralResponse>, t: Throwable) {
                                    Timber.e(t)
                                }

                                override fun onResponse(call: Call<TUTKGeneralResponse>, response: Response<TUTKGeneralResponse>) {
                                    Timber.i("FR remove Album ${device?.name} ${response.body()}")
                                }
                            })

                            // delete from cloud
                            analyticsRetrofitService.deleteAllFaces(device?.deviceId)
                                .enqueue(object : Callback<CloudGeneralResponse> {
                                    override fun onFailure(call: Call<CloudGeneralResponse>, t: Throwable) {
                                        binding.deviceSettingsFrDelete.isEnabled = true
                                        networkError(binding.deviceSettingsFrContainer, t)
                                    }

                                    override fun onResponse(call: Call<CloudGeneralResponse>, response: Response<CloudGeneralResponse>) {
                                        binding.deviceSettingsFrDelete.isEnabled = true
                                        if (response?.body()?.status == true) {
                                            // An empty list leaves only the add tile, which will
                                            // then offer face id 1.
                                            adapter.setFaces(listOf())
                                        } else networkError(binding.deviceSettingsFrContainer)
                                    }
                                })
                        } else {
                            // Before the busy dialog, the loading dialog is already dismissed and
                            // the delete button is enabled again.
                            binding.deviceSettingsFrDelete.isEnabled = true
                            showBusy()
                        }
                    }
                })
        }
        builder.show()
    }

    override fun onRecyclerViewItemClickListener(data: Any?, data2: Any?, data3: Any?) {
        // make sure we've received the cloud response before we continue
        if (cloudResponded) {
            // data is the newFaceId that onBindAdd passes as an Int, so the cast holds for clicks
            // from this adapter; for example, with three faces the add tile sits at position 3 and
            // sends 4.
            val faceId = data as Int

            loadingDialog.show(false)
            TUTKRetrofitServiceHelper.frGetAlbumState()
                .enqueue(object : Callback<FRGetAlbumStateResponse> {
                    override fun onFailure(call: Call<FRGetAlbumStateResponse>, t: Throwable) {
                        Timber.e("Get Album state failed")
                        showError()
                    }

                    override fun onResponse(call: Call<FRGetAlbumStateResponse>, response: Response<FRGetAlbumStateResponse>) {
                        Timber.i("Get Album state success ${response.body()}")
                        loadingDialog.dismiss()
                        // Here any state other than 0 or 1, including a null body from an HTTP
                        // error, shows the busy notice rather than the closing error dialog used
                        // by getFaces.
                        if (response?.body()?.state == 0 || response?.body()?.state == 1) {

                            val intent = Intent(this@DeviceSettingsFaceRecognitionActivity, DeviceSettingsFaceRecognitionTrainingActivity::class.java)
                            intent.putExtra("device_id_extra", device?.deviceId)
                            intent.putExtra("face_id", faceId)
                            startActivity(intent)
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                        } else {
                            showBusy()
                        }
                    }
                })
        }
    }

    /**
     * The dialog cannot be cancelled, and its only button finishes the activity, so reaching this
     * method always ends the screen once the user confirms.
     */
    private fun showError() {
        loadingDialog.dismiss()
        val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme)
        builder.setMessage(R.string.fr_failed)
        builder.setCancelable(false)
        builder.setPositiveButton(R.string.common_ok) { _, _ ->
            finish()
        }
        builder.show()
    }

    /**
     * Unlike showError, this leaves the screen open and clears both the loading dialog and the
     * refresh indicator, so the user can retry with a pull or a tap.
     */
    private fun showBusy() {
        loadingDialog.dismiss()
        binding.deviceSettingsFrSwipeRefresh.isRefreshing = false
        val builder = AlertDialog.Builder(this, R.style.AlertDialogTheme)
        builder.setTitle(R.string.fr_busy_title)
        builder.setMessage(R.string.fr_busy_message)
        builder.setPositiveButton(R.string.common_ok, null)
        builder.show()
    }

    /**
     * Receives the activity as its listener and passes it to each holder, so taps on the add tile
     * reach onRecyclerViewItemClickListener.
     */
    class DeviceSettingsFaceRecognitionAdapter(val listener: RecyclerViewListener) : RecyclerView.Adapter<DeviceSettingsFaceRecognitionAdapter.DeviceSettingsFaceRecognitionViewHolder>() {

        /**
         * The adapter owns this list; setFaces copies the given entries into it instead of keeping
         * a reference to the caller's list.
         */
        private val faces = mutableListOf<Face>()

        fun setFaces(faces: List<Face>) {
            this.faces.clear()
            this.faces.addAll(faces)
            // The whole list is rebound because the count and the position of the add tile can
            // both change with any new list.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceSettingsFaceRecognitionViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.view_holder_face_recognition_faces, parent, false)
            return DeviceSettingsFaceRecognitionViewHolder(view, listener)
        }

        /**
         * One extra row holds the add tile while fewer than ten faces exist. Examples: 0 faces
         * gives 1 row, 9 faces give 10 rows and 10 or more faces give exactly as many rows as
         * faces, with no add tile.
         */
        override fun getItemCount(): Int {
            return if (faces.isNotEmpty()) {
                if (faces.size >= 10) faces.size else faces.size + 1
            } else 1
        }

        /**
         * The add tile sits at position faces.size and offers id size + 1, so 4 faces put it at
         * position 4 with id 5; from 10 faces on, no position reaches faces.size and every row is
         * a face.
         */
        override fun onBindViewHolder(holder: DeviceSettingsFaceRecognitionViewHolder, position: Int) {
            if (faces.isEmpty() && position == 0) holder.onBindAdd(1)
            else if (position == faces.size) holder.onBindAdd(position + 1)
            else holder.onBind(faces[position])
        }

        /**
         * Holders are recycled between face rows and the add tile, so each bind method resets the
         * image, text and click handler it uses.
         */
        class DeviceSettingsFaceRecognitionViewHolder(val view: View, val listener: RecyclerViewListener) : RecyclerView.ViewHolder(view) {

            private val container = view.findViewById<CardView>(R.id.device_settings_fr_face_list_container)
            private val image = view.findViewById<ImageView>(R.id.device_settings_fr_face_list_image)
            private val name = view.findViewById<TextView>(R.id.device_settings_fr_face_list_name)

            fun onBind(face: Face) {
                image.setImageDrawable(ContextCompat.getDrawable(view.context, R.drawable.ic_face_recognition))
                name.text = face.name
                // Clearing the listener stops a holder that last showed the add tile from still
                // opening training when it now shows a face.
                container.setOnClickListener(null)
            }

            fun onBindAdd(newFaceId: Int) {
                image.setImageDrawable(ContextCompat.getDrawable(view.context, R.drawable.ic_add))
                name.setText(R.string.fr_add_new_face)
                // The id is captured when the tile is bound, and the two other arguments are
                // always null for this listener.
                container.setOnClickListener { listener.onRecyclerViewItemClickListener(newFaceId, null, null) }
            }
        }
    }
}
