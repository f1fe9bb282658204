/*
 * Declares the family endpoints as a Retrofit interface and implements them by delegating to a
 * service from ApiClient.create. Each call therefore returns an Observable that already carries
 * the envelope check and the schedulers. getInstance builds a new repository, and with it a new
 * Retrofit service, on every call, so each instance uses the base URL that is current when it is
 * made. Callers subscribe to the returned Observables, for example with request, and the request
 * goes out then.
 */
package com.zenlemex.chatapp.repository

import com.zenlemex.chatapp.model.response.FamilyCreateResponse
import com.zenlemex.chatapp.model.response.FamilyInviteResponse
import com.zenlemex.chatapp.model.response.FamilyListModel
import com.zenlemex.chatapp.model.response.ListModel
import com.zenlemex.chatapp.model.response.UserItem
import io.reactivex.Observable
import network.base.api.http.response.BaseResponse
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface FamilyApi {
    /** The rank list of type all, week or day, with my family (null when I have none). */
    @GET("family/rank") fun getFamilyRank(@Query("type") type: String): Observable<FamilyListModel>
    @GET("family/canCreate") fun canCreateFamily(): Observable<BaseResponse>
    /**
     * Query parameters are sent in the URL even on POST, and Retrofit encodes the name.
     */
    @POST("family/create") fun createFamily(@Query("name") name: String): Observable<FamilyCreateResponse>
    @POST("family/sign") fun sign(): Observable<BaseResponse>
    @GET("family/search") fun searchFamily(@Query("keyword") keyword: String): Observable<FamilyListModel>
    @GET("family/detail") fun getFamilyDetail(@Query("fid") fid: String): Observable<FamilyCreateResponse>
    @GET("family/checkApply") fun checkApplyFamily(@Query("fid") fid: String): Observable<BaseResponse>
    @POST("family/apply") fun applyFamily(@Query("fid") fid: String, @Query("reason") reason: String): Observable<BaseResponse>
    /** Members of the family; an empty type gives them all. */
    @GET("family/members") fun getFamilyMembers(@Query("fid") fid: String, @Query("type") type: String): Observable<ListModel<UserItem>>
    @GET("family/applies") fun getFamilyApplies(): Observable<ListModel<UserItem>>
    @POST("family/refuseApplies") fun refuseFamilyApplies(): Observable<BaseResponse>
    @GET("family/invitable") fun getInvitableUsers(@Query("type") type: String): Observable<ListModel<UserItem>>
    @POST("family/invite") fun familyInvite(@Query("uid") uid: String): Observable<FamilyInviteResponse>
}

/**
 * The type argument of create is inferred as FamilyApi from the delegation, so the service built
 * here implements every endpoint above.
 */
class FamilyRepository private constructor() : FamilyApi by ApiClient.create() {
    companion object {
        @JvmStatic
        fun getInstance() = FamilyRepository()
    }
}
