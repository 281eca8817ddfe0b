/*
 * Draws a device header row: the device's photo at banner size, a medium gap, then its title. The
 * Device overload only unpacks a possibly null device into its name, type and model and passes
 * them on. The long overload folds each group of alias parameters into one value, first non-null
 * winning, before it picks the picture and the text.
 */
package com.norrazo.ui.compose.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.filled.Info
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import com.norrazo.R
import com.norrazo.network.models.devices.Device
import com.norrazo.ui.compose.iconBanner
import com.norrazo.ui.compose.paddingSmall
import com.norrazo.utilities.DeviceTypes
import androidx.compose.material.icons.Icons as MaterialIcons

// The composables that show a device.

/** A device's photo beside its name. */
@Composable
fun DeviceHeader(device: Device?, modifier: Modifier = Modifier) =
    DeviceHeader(title = device?.name, deviceImage = device?.type, modifier = modifier, deviceModel = device?.model)

/**
 * A device's photo beside its name. The photo comes from [deviceIcon], or from the device type
 * (under any of the names callers give it) and [deviceModel]; a channel's caller passes the
 * channel's drawable in the type's place, which is kept as it is (app resource ids start 0x7f).
 */
@Composable
fun DeviceHeader(
    title: String? = null,
    deviceImage: Int? = null,
    modifier: Modifier = Modifier,
    deviceModel: String? = null,
    deviceName: String? = null,
    name: String? = null,
    deviceType: Int? = null,
    productId: Int? = null,
    deviceId: Int? = null,
    imageId: Int? = null,
    type: Int? = null,
    model: String? = null,
    deviceIcon: Int? = null,
) {
    // The first non-null type alias wins, in this order. For example, deviceType = 5 with
    // deviceImage null gives image 5, and a productId passed as well is ignored.
    val image = deviceImage ?: deviceType ?: productId ?: deviceId ?: imageId ?: type
    // An explicit deviceIcon skips every test. Otherwise ushr 24 keeps only the id's top byte and
    // shifts in zeros, so a negative int cannot match. 0x7f020011 ushr 24 is 0x7f, so that id is
    // drawn as given. A type number such as 5 gives 0 and goes to DeviceTypes.getPhoto with the
    // model.
    val photo = deviceIcon ?: if (image != null && image ushr 24 == 0x7f) image else DeviceTypes.getPhoto(image, deviceModel ?: model)
    Row(modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // The image has no content description, because the title beside it names the device.
        Image(painterResource(photo), null, Modifier.size(iconBanner))
        RowSpacerMedium()
        // The title falls back to deviceName, then name, then an empty string, so Title always
        // gets a string.
        Title(title ?: deviceName ?: name ?: "")
    }
}
