/*
 * Drawer handler that closes the drawer and asks the system to open the user manual PDF, whose
 * address comes from a string resource.
 */
package com.norrazo.ui.main

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.norrazo.R

class UserManualAction constructor(private val closeDrawer: () -> Unit, private val activity: MainActivity, private val context: Context) :() -> Unit {

    override fun invoke() {
        closeDrawer()
        val path: Uri? = Uri.parse(activity.resources.getString(R.string.url_user_manual_pdf))
        val intent = Intent(Intent.ACTION_VIEW, path)
        // setDataAndType sets the Uri again together with the PDF MIME type, so only apps that
        // handle PDFs match.
        intent.setDataAndType(path, "application/pdf")
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
        try {
            activity.startActivity(intent)
            // The long shutdown timer is set only after the viewer starts; if no app can show
            // PDFs, a short toast appears instead.
            MainRepository.setLongShutdownTimer()
        }
        catch (e: ActivityNotFoundException) {
            Toast.makeText(context, R.string.no_pdf_reader_found, Toast.LENGTH_SHORT).show()
        }
    }
}
