/*
 * Declares the Retrofit endpoints the client calls on the game server, covering accounts, version
 * config, sponsors, announcements, bots, friends, player states, the leaderboard and admin access.
 * Every method is a suspend call that returns the raw Retrofit Response, so callers must check the
 * HTTP status and whether the body is null themselves. Calls that need a session take the token as
 * an explicit X-Auth-Token header argument. The paths start with a slash, so Retrofit resolves
 * them against the host root of the base URL and drops any path segment the base URL carries.
 * Implementations are obtained from RetrofitClient.apiService.
 */
package com.belrozo.demonroulette.data.api

import com.belrozo.demonroulette.data.model.AdminLoginResponse
import com.belrozo.demonroulette.data.model.AnnouncementResponse
import com.belrozo.demonroulette.data.model.ApiResponse
import com.belrozo.demonroulette.data.model.AuthResponse
import com.belrozo.demonroulette.data.model.FriendIdResponse
import com.belrozo.demonroulette.data.model.FriendsResponse
import com.belrozo.demonroulette.data.model.LeaderboardResponse
import com.belrozo.demonroulette.data.model.LoginRequest
import com.belrozo.demonroulette.data.model.PlayerStatesResponse
import com.belrozo.demonroulette.data.model.RegisterRequest
import com.belrozo.demonroulette.data.model.ResetPasswordRequest
import com.belrozo.demonroulette.data.model.SearchUserResponse
import com.belrozo.demonroulette.data.model.SendCodeRequest
import com.belrozo.demonroulette.data.model.SendCodeResponse
import com.belrozo.demonroulette.data.model.SponsorResponse
import com.belrozo.demonroulette.data.model.ThreeBotResponse
import com.belrozo.demonroulette.data.model.UpdateFullResponse
import com.belrozo.demonroulette.data.model.UpdateResponse
import com.belrozo.demonroulette.data.model.UserInfoResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService {

    @POST("/api/register")
    suspend fun register(@Body request: RegisterRequest): Response<AuthResponse>

    @POST("/api/send-code")
    suspend fun sendCode(@Body request: SendCodeRequest): Response<SendCodeResponse>

    @POST("/api/reset-password")
    suspend fun resetPassword(@Body request: ResetPasswordRequest): Response<AuthResponse>

    @POST("/api/login")
    suspend fun login(@Body request: LoginRequest): Response<AuthResponse>

    /**
     * The refresh fields go in a plain string map with no auth header, and the reply is parsed as
     * the same AuthResponse type that login uses.
     */
    @POST("/api/refresh")
    suspend fun refreshToken(@Body body: Map<String, String>): Response<AuthResponse>

    @GET("/api/user/info")
    suspend fun getUserInfo(@Header("X-Auth-Token") token: String): Response<UserInfoResponse>

    @POST("/api/friend/id")
    suspend fun updateFriendId(
        @Header("X-Auth-Token") token: String,
        @Body body: Map<String, String>
    ): Response<FriendIdResponse>

    @POST("/api/nickname")
    suspend fun updateNickname(
        @Header("X-Auth-Token") token: String,
        @Body body: Map<String, String>
    ): Response<AuthResponse>

    /**
     * This and getFullVersionConfig both GET /api/version. This one sends no token and parses the
     * reply as UpdateResponse, while the other sends a token and parses the same path as
     * UpdateFullResponse.
     */
    @GET("/api/version")
    suspend fun checkUpdate(): Response<UpdateResponse>

    @GET("/api/version")
    suspend fun getFullVersionConfig(
        @Header("X-Auth-Token") token: String
    ): Response<UpdateFullResponse>

    /**
     * POSTs to the same path as the two reads above. Because the values are typed Any, Gson
     * serializes whatever types the caller puts in the map.
     */
    @POST("/api/version")
    suspend fun saveVersionConfig(
        @Header("X-Auth-Token") token: String,
        @Body body: HashMap<String, Any>
    ): Response<ApiResponse>

    @GET("/api/sponsors")
    suspend fun getSponsors(): Response<SponsorResponse>

    @GET("/api/announcement")
    suspend fun getAnnouncement(
        @Header("X-Auth-Token") token: String
    ): Response<AnnouncementResponse>

    @POST("/api/announcement/read")
    suspend fun markAnnouncementRead(
        @Header("X-Auth-Token") token: String,
        @Body body: Map<String, String>
    ): Response<ApiResponse>

    /**
     * The body maps names to integers, and the caller supplies both keys and values.
     */
    @POST("/api/bots/start")
    suspend fun startBots(
        @Header("X-Auth-Token") token: String,
        @Body body: Map<String, Int>
    ): Response<ApiResponse>

    // Friend System APIs
    @GET("/api/friend/search")
    suspend fun searchFriend(
        @Header("X-Auth-Token") token: String,
        @Query("friendId") friendId: String
    ): Response<SearchUserResponse>

    /**
     * Sending, accepting and rejecting a friend request share one shape: a token header plus a
     * string map body, answered with a generic ApiResponse.
     */
    @POST("/api/friend/request")
    suspend fun sendFriendRequest(
        @Header("X-Auth-Token") token: String,
        @Body body: Map<String, String>
    ): Response<ApiResponse>

    @POST("/api/friend/accept")
    suspend fun acceptFriendRequest(
        @Header("X-Auth-Token") token: String,
        @Body body: Map<String, String>
    ): Response<ApiResponse>

    @POST("/api/friend/reject")
    suspend fun rejectFriendRequest(
        @Header("X-Auth-Token") token: String,
        @Body body: Map<String, String>
    ): Response<ApiResponse>

    @GET("/api/friends")
    suspend fun getFriends(
        @Header("X-Auth-Token") token: String
    ): Response<FriendsResponse>

    @HTTP(method = "DELETE", path = "/api/friend/remove", hasBody = true)
    suspend fun removeFriend(
        @Header("X-Auth-Token") token: String,
        @Body body: Map<String, String>
    ): Response<ApiResponse>

    @GET("/api/player/states")
    suspend fun getPlayerStates(
        @Header("X-Auth-Token") token: String
    ): Response<PlayerStatesResponse>

    /**
     * Takes an integer map like startBots but returns its own ThreeBotResponse type instead of the
     * generic ApiResponse.
     */
    @POST("/api/three_bot")
    suspend fun inviteThreeBot(
        @Header("X-Auth-Token") token: String,
        @Body body: Map<String, Int>
    ): Response<ThreeBotResponse>

    // Leaderboard API
    @GET("/api/leaderboard")
    suspend fun getLeaderboard(
        @Header("X-Auth-Token") token: String,
        @Query("type") type: String,
        @Query("period") period: String = "all",
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 50
    ): Response<LeaderboardResponse>

    /**
     * Like login, this call sends no token; the admin credentials travel in a HashMap body.
     */
    @POST("/api/admin/login")
    suspend fun adminLogin(@Body body: HashMap<String, String>): Response<AdminLoginResponse>

    /**
     * Only a generic ApiResponse comes back, so the caller learns the outcome from the status code
     * and that body.
     */
    @GET("/api/admin/check")
    suspend fun adminCheck(@Header("X-Auth-Token") token: String): Response<ApiResponse>

    /**
     * Account deletion uses the same DELETE-with-body form as removeFriend.
     */
    @HTTP(method = "DELETE", path = "/api/account", hasBody = true)
    suspend fun deleteAccount(
        @Header("X-Auth-Token") token: String,
        @Body body: Map<String, String>
    ): Response<ApiResponse>
}
