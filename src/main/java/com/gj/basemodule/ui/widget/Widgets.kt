/*
 * Gives short names to EditText and Button, and defines an ImageView whose content is clipped to a
 * rectangle with rounded corners.
 */
package com.gj.basemodule.ui.widget

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

typealias BindClearEditText = EditText
typealias NormalButton = Button

class CornerImageView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {
    init {
        outlineProvider = object : ViewOutlineProvider() {
            // The radius is 8 dp in pixels, for example 24 at density 3. The outline follows the
            // view's current width and height.
            override fun getOutline(view: View, outline: Outline) =
                outline.setRoundRect(0, 0, view.width, view.height, 8 * resources.displayMetrics.density)
        }
        clipToOutline = true
    }
}
