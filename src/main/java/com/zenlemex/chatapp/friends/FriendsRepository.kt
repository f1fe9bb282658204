/*
 * Fetches the banner list through a Retrofit interface whose calls go to the service ApiClient
 * creates. getInstance builds a new repository every time.
 */
package com.zenlemex.chatapp.friends

import com.gj.rong.bean.BannerListModel
import com.zenlemex.chatapp.repository.ApiClient
import io.reactivex.Observable
import retrofit2.http.GET

interface FriendsApi {
    @GET("banners") fun getBannerList(): Observable<BannerListModel>
}

class FriendsRepository private constructor() : FriendsApi by ApiClient.create() {
    companion object {
        @JvmStatic
        fun getInstance() = FriendsRepository()
    }
}
