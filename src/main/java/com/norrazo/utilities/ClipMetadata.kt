/*
 * Lists twelve kinds of clip metadata, ending with Uncategorized.
 */
package com.norrazo.utilities

enum class ClipMetadata{
    MotionDetected,
    ObjectDetected,
    FaceDetected,
    FaceRecognized,
    PersonDetected,
    RingButtonPressed,
    SoundDetected,
    CarDetected,
    PetDetected,
    ManualRecording,
    Intelligence,
    Uncategorized
}
