/*
 * A server reply that carries a list of banner image URLs, which can be null.
 */
package com.gj.rong.bean

import network.base.api.http.response.BaseResponse

class BannerListModel : BaseResponse() {
    var banners: ArrayList<String>? = null
}
