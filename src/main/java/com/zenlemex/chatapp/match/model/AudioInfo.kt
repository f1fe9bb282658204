/*
 * An audio reply parsed by Gson: a url that can be null, and a duration.
 */
package com.zenlemex.chatapp.match.model

import com.google.gson.annotations.SerializedName

class AudioInfo(
    @SerializedName("url")
    val url: String?,
    @SerializedName("duration")
    val duration: Int
)
