/*
 * Before each request except the refresh endpoint, reads the stored access token and decodes the
 * exp claim from its JWT payload. If the token expires within five minutes, posts the stored
 * refresh token to the current server's api/refresh path. When the reply has a data.token, the new
 * token pair is saved with the stored account and nickname. A request whose X-Auth-Token header
 * held the old token is resent with the new one; otherwise it proceeds unchanged. Errors inside
 * the refresh call are logged, and the original request still goes out.
 */
package com.belrozo.demonroulette.data.api

import android.util.Base64
import android.util.Log
import datastore.PreferenceStore
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import org.json.JSONObject
import server.ServerList

/**
 * JWT 短期Token刷新拦截器
 * 在每个API请求之前检查Token是否即将过期，如果是则自动刷新
 */
class TokenRefreshInterceptor(
    private val dataStoreManager: PreferenceStore
) : Interceptor {

    /**
     * Maps the URL-safe Base64 middle segment to the standard alphabet before decoding. A token
     * with fewer than two dot-separated parts yields an empty object, so exp reads as 0.
     */
    private fun decodeJwtPayload(token: String): JSONObject {
        val parts = token.split(".")
        if (parts.size < 2) return JSONObject()
        val base64 = parts[1].replace('-', '+').replace('_', '/')
        val payload = String(Base64.decode(base64, Base64.DEFAULT), Charsets.UTF_8)
        return JSONObject(payload)
    }

    /**
     * Example: exp 1000 s becomes 1,000,000 ms; with now at 800,000 ms the 200,000 ms gap is under
     * 300,000, so it counts as expiring. A missing exp reads as 0 and also counts as expiring. A
     * payload that fails to decode or parse returns false, so no refresh is tried.
     */
    private fun isTokenExpiringSoon(token: String): Boolean {
        return try {
            val claims = decodeJwtPayload(token)
            val exp = claims.optLong("exp", 0)
            val expMs = exp * 1000
            val now = System.currentTimeMillis()
            expMs - now < 5 * 60 * 1000  // 5分钟内过期
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Returns without effect when no refresh token is stored. Uses its own OkHttpClient, so this
     * call does not pass back through this interceptor.
     */
    private fun refreshToken() {
        val refreshToken = runBlocking {
            dataStoreManager.getRefreshToken()
        } ?: return

        try {
            val reqJson = JSONObject().put("refresh_token", refreshToken)
            val client = OkHttpClient()
            // The path is appended straight onto the selected server's base URL, so that base URL
            // must end with a slash.
            val request = Request.Builder()
                .url(ServerList.servers[ServerList.currentIndex].baseUrl + "api/refresh")
                .post(RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), reqJson.toString()))
                .build()
            val response = client.newCall(request).execute()
            if (response.isSuccessful) {
                val body = response.body?.string() ?: "{}"
                val json = JSONObject(body)
                val data = json.optJSONObject("data")
                if (data != null) {
                    val newToken = data.optString("token", "")
                    val newRefreshToken = data.optString("refresh_token", "")
                    // Account and nickname are read back so that saveAuth keeps them while
                    // replacing both tokens.
                    if (newToken.isNotEmpty()) {
                        runBlocking {
                            val account = dataStoreManager.getAccount() ?: ""
                            val nickname = dataStoreManager.getNickname() ?: ""
                            dataStoreManager.saveAuth(newToken, account, nickname, newRefreshToken)
                        }
                        Log.d("TokenRefresh", "Token refreshed successfully")
                    }
                }
            }
            // Releases the connection, and is reached for unsuccessful responses too.
            response.close()
        } catch (e: Exception) {
            Log.e("TokenRefresh", "Refresh failed", e)
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The refresh endpoint passes straight through, so it never triggers another expiry check.
        if (request.url.encodedPath == "/api/refresh") return chain.proceed(request)
        val token = runBlocking { dataStoreManager.getToken() }
        if (token != null && isTokenExpiringSoon(token)) {
            refreshToken()
            // A request that carried the old token goes out with the refreshed one.
            val fresh = runBlocking { dataStoreManager.getToken() }
            // Only a header equal to the old token is replaced; requests with no such header or
            // another value go out as built.
            if (fresh != null && fresh != token && request.header("X-Auth-Token") == token) {
                return chain.proceed(request.newBuilder().header("X-Auth-Token", fresh).build())
            }
        }
        return chain.proceed(request)
    }
}
