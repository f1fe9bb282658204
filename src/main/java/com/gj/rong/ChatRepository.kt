/*
 * Declares the chat endpoints as a Retrofit interface, and ChatRepository implements it by passing
 * every call to the service that ApiClient creates.
 */
package com.gj.rong

import com.zenlemex.chatapp.model.response.ChatMessage
import com.zenlemex.chatapp.model.response.ListModel
import com.zenlemex.chatapp.repository.ApiClient
import io.reactivex.Observable
import network.base.api.http.response.BaseResponse
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** Chat messages of a target: a family's room (its fid) or a private conversation (the other uid). */
interface ChatApi {
    @GET("chat/messages") fun getMessages(@Query("target") target: String): Observable<ListModel<ChatMessage>>
    @POST("chat/send") fun sendMessage(@Query("target") target: String, @Query("text") text: String): Observable<BaseResponse>
}

class ChatRepository private constructor() : ChatApi by ApiClient.create() {
    companion object {
        /**
         * Each call builds a new repository instead of returning a shared one.
         */
        @JvmStatic
        fun getInstance() = ChatRepository()
    }
}
