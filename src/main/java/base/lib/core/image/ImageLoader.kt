/*
 * Loads an image URL into an ImageView through Glide, with a placeholder and an error drawable set
 * on a Request builder. The shared ImageLoader only hands out new Request objects, and each one
 * holds its own settings, so two loads never share settings. A resource id of 0 means no drawable,
 * and 0 is the default for both.
 */
package base.lib.core.image

import android.app.Activity
import android.widget.ImageView
import com.bumptech.glide.Glide

class ImageLoader private constructor() {
    fun newRequest() = Request()

    class Request {
        private var placeholder = 0
        private var error = 0
        private var url: String? = null

        fun placeholder(id: Int) = apply { placeholder = id }
        fun error(id: Int) = apply { error = id }
        fun url(url: String?) = apply { this.url = url }
        fun into(activity: Activity, view: ImageView) {
            // Drawables rather than ids: Glide resolves ids through AppCompat, which the app does not use.
            val drawable = { id: Int -> if (id == 0) null else activity.getDrawable(id) }
            Glide.with(activity).load(url).placeholder(drawable(placeholder)).error(drawable(error)).into(view)
        }
    }

    companion object {
        private val instance = ImageLoader()

        @JvmStatic
        fun getInstance() = instance
    }
}
