/*
 * Gson model holding one frame count read from a key containing a space.
 */
package com.weldelin.smi.Pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FrameCountDetail {
    @SerializedName("Frame count")
    @Expose
    var frameCount: String? = null
        private set

}
