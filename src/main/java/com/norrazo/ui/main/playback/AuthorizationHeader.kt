package com.norrazo.ui.main.playback

import com.norrazo.network.models.clips.Clip
import com.norrazo.utilities.SharedPreferenceUtils
import com.norrazo.utilities.file_downloader.FileDownloader

/** Authorization header with the session token of the clip's device. */
internal class AuthorizationHeader(
    private val clip: Clip?
) : (FileDownloader) -> Map<String, String> {
    /**
     * With a null clip the token is looked up with a null device id.
     */
    override fun invoke(downloader: FileDownloader): Map<String, String> =
        mapOf("Authorization" to SharedPreferenceUtils.getXMSessionToken(clip?.deviceId).orEmpty())
}
