/*
 * Declares a Retrofit interface in which every call takes a full URL through @Url and returns the
 * raw Response<ResponseBody>. Callers must therefore read the status and parse the body
 * themselves. GET, POST and body posts come in two forms: an RxJava Observable and a suspend
 * function.
 */
package com.obvavex.base.module

import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Without this, Map<String, Any> would reach Java as a wildcard type, and Retrofit rejects
 * wildcard parameter types when it builds the service.
 */
@JvmSuppressWildcards
interface ApiService {

    @GET()
    fun queryGet(@Url path: String, @QueryMap(encoded = true) fields: Map<String, Any>,
                 @HeaderMap headers: Map<String, Any>): Observable<Response<ResponseBody>>

    /**
     * As a suspend call, an error HTTP status still returns a Response. Only network or conversion
     * failures throw.
     */
    @GET()
    suspend fun queryGetSuspend(
        @Url path: String,
        @QueryMap(encoded = true) queries: Map<String, Any>,
        @HeaderMap headers: Map<String, Any>
    ): Response<ResponseBody>

    /**
     * With encoded = true, the fields are sent as a form body without further encoding.
     */
    @FormUrlEncoded
    @POST()
    fun queryPost(@Url path: String, @FieldMap(encoded = true) queries: Map<String, Any>,
                  @HeaderMap headers: Map<String, Any>): Observable<Response<ResponseBody>>

    /**
     * Suspend form of queryPost. An HTTP error comes back as a Response rather than an exception.
     */
    @FormUrlEncoded
    @POST()
    suspend fun queryPostSuspend(
        @Url path: String,
        @FieldMap(encoded = true) queries: Map<String, Any>,
        @HeaderMap headers: Map<String, Any>
    ): Response<ResponseBody>

    /**
     * The parameters go into the query string, not the request body.
     */
    @PUT()
    fun queryPut(@Url path: String, @QueryMap(encoded = true) queries: Map<String, Any>,
                 @HeaderMap headers: Map<String, Any>): Observable<Response<ResponseBody>>

    /**
     * 使用 @Body 提交 RequestBody 作为请求体。
     */
    @POST()
    fun postBody(@Url path: String, @Body params: RequestBody,
                 @HeaderMap headers: Map<String, Any>): Observable<Response<ResponseBody>>

    /**
     * 异步请求body
     */
    @POST()
    suspend fun postBodySuspend(
        @Url path: String,
        @Body params: RequestBody,
        @HeaderMap headers: Map<String, Any>
    ): Response<ResponseBody>

    /**
     * Like queryPut, the parameters are sent in the query string.
     */
    @DELETE()
    fun queryDelete(@Url path: String, @QueryMap(encoded = true) queries: Map<String, Any>,
                    @HeaderMap headers: Map<String, Any>): Observable<Response<ResponseBody>>

    /**
     * Sends one multipart part, so each upload call carries exactly one file part.
     */
    @Multipart
    @POST()
    fun uploadPart(@Url path: String, @Part file: MultipartBody.Part, @HeaderMap headers: Map<String, Any>): Observable<Response<ResponseBody>>
}
