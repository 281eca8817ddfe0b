package com.norrazo.network.models.devices.facerecognition

/** The body of registerFace: the face's id and name, the same JSON as a listed Face. */
typealias FaceRequest = Face
