/*
 * Builds its view in code from the banners argument: one center-cropped image per URL, laid out in
 * a row inside a horizontal scroll view.
 */
package com.zenlemex.chatapp.match.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.zenlemex.chatapp.R

/** The banners' images side by side, each as wide as the screen. */
class CommonBannerFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val row = LinearLayout(context)
        // The banners list must not be null here. An empty list gives an empty row.
        for (url in requireArguments().getStringArrayList("banners")!!) {
            val image = ImageView(context)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            // Because Glide is tied to this fragment, the placeholder shows until the image loads.
            Glide.with(this).load(url).placeholder(context.getDrawable(R.drawable.tuhao_baview_tuhao_bgview)).into(image)
            // Each image is as wide as the screen in pixels, for example 1080, so one image fills
            // one screen's width.
            row.addView(image, resources.displayMetrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        return HorizontalScrollView(context).apply { addView(row) }
    }

    companion object {
        @JvmStatic
        fun newInstance(banners: ArrayList<String>?) =
            CommonBannerFragment().apply { arguments = Bundle().apply { putStringArrayList("banners", banners) } }
    }
}
