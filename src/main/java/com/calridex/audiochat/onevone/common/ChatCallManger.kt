/*
 * Keeps two flags, camera on and front camera, in one shared instance. Both start true and live
 * only in memory, so they reset when the process restarts.
 */
package com.calridex.audiochat.onevone.common

/** The one-on-one call's camera state; the camera device itself belongs to the call SDK. */
class ChatCallManger private constructor() {
    private var cameraEnable = true
    private var frontCamera = true

    fun setCameraEnable(enable: Boolean) {
        cameraEnable = enable
    }

    fun isCameraEnable() = cameraEnable

    fun isFrontCamera() = frontCamera

    fun setFrontCamera(front: Boolean) {
        frontCamera = front
    }

    companion object {
        private val instance = ChatCallManger()

        @JvmStatic
        fun getInstance() = instance
    }
}
