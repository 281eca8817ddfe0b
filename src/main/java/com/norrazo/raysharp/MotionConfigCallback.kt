/*
 * Picks one channel's motion alarm settings from a response that lists channels ch1 through ch16
 * as separate fields. channelNumber selects the field. A match goes to onDone, and every other
 * outcome goes to onError, which carries a Throwable only when the request itself failed.
 */
package com.norrazo.raysharp

import com.norrazo.network.models.rs.RSAlarmConfigMotionBody
import com.norrazo.network.models.rs.RSAlarmConfigMotionChannel

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class MotionConfigCallback(
        val channelNumber: Int?,
        val onDone: (RSAlarmConfigMotionChannel) -> Unit,
        val onError: (Throwable?) -> Unit
) : Callback<RSAlarmConfigMotionBody> {
    override fun onResponse(
            call: Call<RSAlarmConfigMotionBody>,
            response: Response<RSAlarmConfigMotionBody>
    ) {
        val channelInfo = response.body()?.data?.channelInfo
        // A missing body, data or channelInfo falls through to onError(null).
        if (channelInfo != null) {
            val channel =
                    when (channelNumber) {
                        1 -> channelInfo.ch1
                        2 -> channelInfo.ch2
                        3 -> channelInfo.ch3
                        4 -> channelInfo.ch4
                        5 -> channelInfo.ch5
                        6 -> channelInfo.ch6
                        7 -> channelInfo.ch7
                        8 -> channelInfo.ch8
                        9 -> channelInfo.ch9
                        10 -> channelInfo.ch10
                        11 -> channelInfo.ch11
                        12 -> channelInfo.ch12
                        13 -> channelInfo.ch13
                        14 -> channelInfo.ch14
                        15 -> channelInfo.ch15
                        16 -> channelInfo.ch16
                        else -> null
                    }
            if (channel != null) {
                onDone(channel)
                // Returning here keeps a found channel from also reaching onError below.
                return
            }
        }
        onError(null)
    }

    override fun onFailure(call: Call<RSAlarmConfigMotionBody>, t: Throwable) {
        onError(t)
    }
}
