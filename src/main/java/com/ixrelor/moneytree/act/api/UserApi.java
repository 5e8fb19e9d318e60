/*
 * Retrofit interface for account, login, registration, profile, stock watchlist, stock alert,
 * message and homework endpoints. Two request styles sit side by side: form-encoded methods that
 * send the token and credentials as @Field values, and methods that post a prepared RequestBody to
 * .uds, .ucs or .sduds paths. Methods of the second style that need a session pass the token as a
 * query parameter. Several names are overloaded across the two styles, and Java selects the
 * overload from the argument types. Most methods return rx.Observable<BaseResp<String>>; the stock
 * list, stock edit and code-sending calls return a Call instead.
 */
package com.ixrelor.moneytree.act.api;

import com.ixrelor.moneytree.act.bean.BaseResp;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface UserApi {


    /**
     * In the form style the token travels in the request body, not in the query.
     */
    @FormUrlEncoded
    @POST("getUserInfo")
    Observable<BaseResp<String>> getUserInfo(
            @Field("token") String token
    );

    @FormUrlEncoded
    @POST("getUserCollections")
    Observable<BaseResp<String>> getUserCollectionInfo(
            @Field("token") String token,
            @Field("pageNo") Integer pageNo,
            @Field("pageSize") Integer pageSize
    );

    @FormUrlEncoded
    @POST("getPlayRecords")
    Observable<BaseResp<String>> getUserHistoryInfo(
            @Field("token") String token,
            @Field("pageNo") Integer pageNo,
            @Field("pageSize") Integer pageSize
    );

    @FormUrlEncoded
    @POST("checkCodeApp")
    Observable<BaseResp<String>> checkCode(
            @Field("loginId") String login,
            @Field("code") String code
    );

    @FormUrlEncoded
    @POST("findPassword")
    Observable<BaseResp<String>> findPassword(
            @Field("loginId") String login,
            @Field("code") String code,
            @Field("newpassword") String password
    );

    /**
     * The key is "loginID" with a capital D, while checkCode and findPassword use "loginId"; the
     * server matches keys exactly.
     */
    @FormUrlEncoded
    @POST("fastRegister")
    Observable<BaseResp<String>> getFastRegister(
            @Field("loginID") String login,
            @Field("password") String password
    );

    /**
     * Returns a Call, so no request is made until the caller runs execute or enqueue.
     */
    @FormUrlEncoded
    @POST("fastResendcode")
    Call<BaseResp<String>> getFastRegisterCode(
            @Field("loginId") String login
    );

    /**
     * The phoneCode and authCode arguments are sent under the keys loginID and password.
     */
    @FormUrlEncoded
    @POST("checkinApp")
    Observable<BaseResp<String>> getLogin(
            @Field("loginID") String phoneCode,
            @Field("password") String authCode
    );

    @FormUrlEncoded
    @POST("getFollowedAuthors")
    Observable<BaseResp<String>> getUserFocusInfo(
            @Field("token") String token,
            @Field("pageNo") Integer pageNo,
            @Field("pageSize") Integer pageSize
    );

    /**
     * From here on, each request body is built by the caller, and session endpoints take the token
     * as a query parameter.
     */
    @POST("consume/get_user_functions.ucs")
    Observable<BaseResp<String>> getUserFunctions(
            @Body RequestBody body,
            @Query("token") String token
    );

    @POST("consume/auth_charge_yqs.ucs")
    Observable<BaseResp<String>> getFunctionAuth(
            @Body RequestBody body,
            @Query("token") String token
    );

    /**
     * Overloads the form-encoded getUserInfo(String); passing a RequestBody and a token selects
     * this one.
     */
    @POST("user/get_auth.uds")
    Observable<BaseResp<String>> getUserInfo(
            @Body RequestBody body,
            @Query("token") String token
    );

    @POST("consume/get_yqs_level.ucs")
    Observable<BaseResp<String>> getUserYQSLevel(
            @Body RequestBody body,
            @Query("token") String token
    );

    /**
     * Takes no token.
     */
    @POST("ifs/get_words_live.ifs")
    Observable<BaseResp<String>> getWordLive(
            @Body RequestBody body
    );

    /**
     * Same method names as the form-style login, code check, register and password calls above,
     * now sent as prebuilt bodies to the .sduds and .uds paths.
     */
    @POST("sd/login.sduds")
    Observable<BaseResp<String>> getLogin(
            @Body RequestBody body
    );

    @POST("sd/check_code.sduds")
    Observable<BaseResp<String>> checkCode(
            @Body RequestBody body
    );

    @POST("sd/send_code.sduds")
    Call<BaseResp<String>> getFastRegisterCode(
            @Body RequestBody body
    );

    @POST("user/user_register.uds")
    Observable<BaseResp<String>> getFastRegister(
            @Body RequestBody body
    );

    @POST("sd/find_password.sduds")
    Observable<BaseResp<String>> findPassword(
            @Body RequestBody body
    );

    /**
     * Password changes need a session token, unlike findPassword.
     */
    @POST("sd/update_passwd.sduds")
    Observable<BaseResp<String>> updatePsw(
            @Body RequestBody body,
            @Query("token") String token
    );

    @POST("sd/logout.sduds")
    Observable<BaseResp<String>> loginOut(
            @Body RequestBody body,
            @Query("token") String token
    );

    @POST("sd/upload_avatar.sduds")
    Observable<BaseResp<String>> saveUserFile(
            @Body RequestBody body,
            @Query("token") String token
    );


    /**
     * Returns the raw response as a String with no BaseResp wrapper, so a converter that can
     * produce String must be installed.
     */
    @GET("tbdp/stock/base/stock_info")
    Observable<String> loadAllRemoteStocks();

    /**
     * A relative path without a leading slash, so it resolves under the base URL's path.
     */
    @GET("stock_info")
    Observable<String> getLocalRemoteStocks();

    /**
     * The leading slash makes these three stock paths resolve from the host root, which drops any
     * path segment in the base URL.
     */
    @POST("/sd/get_user_stock.sduds")
    Call<BaseResp<String>> getUserStocks(
            @Body RequestBody body,
            @Query("token") String token
    );

    @POST("/sd/remove_user_stock.sduds")
    Call<BaseResp<String>> deleteUserStocks(
            @Body RequestBody body,
            @Query("token") String token
    );

    @POST("/sd/add_user_stock.sduds")
    Call<BaseResp<String>> saveUserStocks(
            @Body RequestBody body,
            @Query("token") String token
    );

    @POST("yqs/save_user_stock_warn.uds")
    Observable<BaseResp<String>> saveUserStockWarn(
            @Body RequestBody body,
            @Query("token") String token
    );

    @POST("yqs/delete_user_stock_warn.uds")
    Observable<BaseResp<String>> deleteUserStockWarn(
            @Body RequestBody body,
            @Query("token") String token
    );

    @POST("msg/get_msg.uds")
    Observable<BaseResp<String>> getAllMessage(
            @Body RequestBody body,
            @Query("token") String token
    );

    /**
     * Posts to read_msg, which goes with the messages fetched by getAllMessage.
     */
    @POST("msg/read_msg.uds")
    Observable<BaseResp<String>> sendNotReadMessage(
            @Body RequestBody body,
            @Query("token") String token
    );

    @POST("user/add_yqs_evaluate_suggest.uds")
    Observable<BaseResp<String>> addYQSSuggest(
            @Body RequestBody body,
            @Query("token") String token
    );

    @POST("user/get_user_homework_reply_list.uds")
    Observable<BaseResp<String>> getUserHomeWork(
            @Body RequestBody body,
            @Query("token") String token
    );

    @POST("user/add_user_info.uds")
    Observable<BaseResp<String>> saveNickName(
            @Body RequestBody body,
            @Query("token") String token
    );

    @POST("user/get_user_course_progress.uds")
    Observable<BaseResp<String>> getUserCourseProgress(
            @Body RequestBody body,
            @Query("token") String token
    );
    /**
     * Takes no token; the ids go in the body.
     */
    @POST("user/get_user_detailinfo.uds")
    Observable<BaseResp<String>> getUserInfoByIds(
            @Body RequestBody body
    );

}
