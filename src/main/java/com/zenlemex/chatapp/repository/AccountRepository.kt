/*
 * Account deletion calls. The first asks the server to send a code for a phone number, and the
 * second deletes the account with that code. Both go through the service ApiClient creates.
 */
package com.zenlemex.chatapp.repository

import app.core.net.http.result.BaseResult
import io.reactivex.Observable
import retrofit2.http.POST
import retrofit2.http.Query

interface AccountApi {
    @POST("account/sendDeleteCode") fun sendDeleteAccountCode(@Query("phone") phone: String): Observable<BaseResult>
    @POST("account/delete") fun deleteAccount(@Query("code") code: String): Observable<BaseResult>
}

class AccountRepository private constructor() : AccountApi by ApiClient.create() {
    companion object {
        @JvmStatic
        fun getInstance() = AccountRepository()
    }
}
