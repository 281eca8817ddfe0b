package com.norrazo.utilities

import com.norrazo.R
import com.norrazo.network.models.clips.Clip

class ClipTypes {


    companion object {

        // The clip types the clip list carries in Clip.type
        const val LOCAL = "local"
        const val CLOUD = "cloud"


        // Returns the metadata icon. Ray sharp clips are resolved from their alert type,
        // otherwise the given metadata is used, falling back to the clip's prioritized metadata
        fun getMetadataIcon(clip: Clip? = null, metadata: ClipMetadata? = null): Int {
            // Resolve metadata from clip or properly determined clip metadata
            val typeClip = when {
                // No need for further calculation if this is a raysharp clip
                clip?.type == "ray_sharp" -> {
                    // The ray sharp branch returns straight from the function, so the metadata
                    // argument is ignored for these clips and unknown or null alert types show the
                    // active notification icon.
                    return when (clip.raySharpMetadata?.alertType) {
                        1 -> R.drawable.ic_security
                        2 -> R.drawable.ic_notifications_active
                        128 -> R.drawable.ic_person_add
                        4 -> R.drawable.ic_motion
                        65536 -> R.drawable.ic_motion
                        2097152 -> R.drawable.ic_run
                        else -> R.drawable.ic_notifications_active
                    }
                }
                // Metadata was given, use it
                metadata != null -> metadata
                else -> getPrioritizedMetadata(clip = clip)
            }

            // Map metadata to icon
            return when (typeClip) {
                // A null clip with no metadata resolves to Uncategorized and reaches the fallback
                // icon.
                ClipMetadata.ObjectDetected -> R.drawable.ic_shipping
                ClipMetadata.FaceDetected -> R.drawable.ic_face_recognition
                ClipMetadata.FaceRecognized -> R.drawable.ic_face_recognition
                ClipMetadata.PersonDetected -> R.drawable.ic_run
                ClipMetadata.RingButtonPressed -> R.drawable.ic_doorbell
                ClipMetadata.SoundDetected -> R.drawable.ic_notifications_active
                ClipMetadata.CarDetected -> R.drawable.ic_car
                ClipMetadata.PetDetected -> R.drawable.ic_pet
                ClipMetadata.MotionDetected -> R.drawable.ic_motion
                ClipMetadata.ManualRecording -> R.drawable.ic_record_on
                ClipMetadata.Intelligence -> R.drawable.ic_person_add
                else -> R.drawable.ic_filter_other
            }
        }

        // Returns the title of a metadata clip respective of its type
        // Uses the given metadata, otherwise resolves it from the clip
        fun getMetadataTitle(clip: Clip? = null, metadata: ClipMetadata? = null): Int? {
            // Unlike the icon and short label, this has no ray sharp branch, so ray sharp clips
            // are titled from their metadata flags or alert type fallback.
            val typeMetadata = if (metadata != null) {
                metadata
            } else {
                getPrioritizedMetadata(clip = clip)
            }

            return when (typeMetadata) {
                ClipMetadata.ObjectDetected -> R.string.object_detected
                ClipMetadata.FaceDetected -> R.string.notification_face_detected
                ClipMetadata.FaceRecognized -> R.string.face_recognized
                ClipMetadata.PersonDetected -> R.string.notification_person_msg
                ClipMetadata.RingButtonPressed -> R.string.ring_button_pressed
                ClipMetadata.SoundDetected -> R.string.notification_sound_msg
                ClipMetadata.CarDetected -> R.string.notification_car_msg
                ClipMetadata.PetDetected -> R.string.notification_pet_msg
                ClipMetadata.MotionDetected -> R.string.notification_motion_msg
                // ManualRecording has no entry here and falls through to the common other title.
                ClipMetadata.Intelligence -> R.string.event_type_intelligence
                else -> R.string.common_other
            }
        }

        // Returns the title of a metadata clip respective of its type,
        // for shorter labels
        // Ray sharp clips use their alert type, otherwise the given metadata or the clip's metadata
        fun getMetadataShort(clip: Clip? = null, metadata: ClipMetadata? = null): Int? {
            // Handle raysharp clips differently
            val typeClip = when {
                // Alert types 4 and 65536 share the motion label, and anything unmapped, including
                // a null alert type, gets the alarm label.
                clip?.type == "ray_sharp" -> {
                    return when (clip.raySharpMetadata?.alertType) {
                        1 -> R.string.normal_short
                        2 -> R.string.alarm_short
                        128 -> R.string.intelligence_short
                        4 -> R.string.motion_detected_short
                        65536 -> R.string.motion_detected_short
                        2097152 -> R.string.person_detected_short
                        else -> R.string.alarm_short
                    }
                }
                // An explicit metadata argument takes precedence over the clip's flags, except for
                // ray sharp clips handled above.
                metadata != null -> metadata
                else -> getPrioritizedMetadata(clip = clip)
            }

            return when (typeClip) {
                ClipMetadata.ObjectDetected -> R.string.object_detected_short
                ClipMetadata.FaceDetected -> R.string.face_detected_short
                ClipMetadata.FaceRecognized -> R.string.face_detected_short
                ClipMetadata.PersonDetected -> R.string.person_detected_short
                ClipMetadata.RingButtonPressed -> R.string.ring_button_short
                ClipMetadata.SoundDetected -> R.string.sound_detected_short
                ClipMetadata.CarDetected -> R.string.car_detected_short
                ClipMetadata.PetDetected -> R.string.pet_detected_short
                ClipMetadata.MotionDetected -> R.string.motion_detected_short
                // Intelligence has no short label here and falls through to the common other
                // string, although it has an icon and a full title.
                ClipMetadata.ManualRecording -> R.string.manual_recording_short
                else -> R.string.common_other
            }
        }

        // Returns clip metadata in priority order if multiple fields of clip's metadata are set
        fun getPrioritizedMetadata(clip: Clip?): ClipMetadata {
            // Order matters: the first flag equal to 1 wins, so a clip with both ringButtonPressed
            // and motionDetected set is reported as RingButtonPressed; reordering changes every
            // icon and title derived from it.
            return when {
                clip?.metadata?.ringButtonPressed == 1 -> ClipMetadata.RingButtonPressed
                clip?.metadata?.faceDetected == 1 -> ClipMetadata.FaceDetected
                clip?.metadata?.faceRecognized == 1 -> ClipMetadata.FaceRecognized
                clip?.metadata?.personDetected == 1 -> ClipMetadata.PersonDetected
                clip?.metadata?.objectDetected == 1 -> ClipMetadata.ObjectDetected
                clip?.metadata?.petDetected == 1 -> ClipMetadata.PetDetected
                clip?.metadata?.carDetected == 1 -> ClipMetadata.CarDetected
                clip?.metadata?.soundDetected == 1 -> ClipMetadata.SoundDetected
                clip?.metadata?.motionDetected == 1 -> ClipMetadata.MotionDetected
                clip?.metadata?.manualRecording == 1 -> ClipMetadata.ManualRecording
                clip?.metadata?.intelligence == 1 -> ClipMetadata.Intelligence
                // Fall back to the ray sharp alert type
                clip?.raySharpMetadata?.alertType == 0x00001000 -> ClipMetadata.PersonDetected
                clip?.raySharpMetadata?.alertType == 0x00002000 -> ClipMetadata.FaceDetected
                clip?.raySharpMetadata?.alertType == 0x00010000 -> ClipMetadata.MotionDetected
                else -> ClipMetadata.Uncategorized
            }
        }
    }


}
