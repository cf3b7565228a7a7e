/*
 * Probes whether a server from ServerList is reachable, as a suspend lambda that carries only the
 * server index. It sends a GET to the server's base URL plus "api/version" and returns a boxed
 * Boolean. The result is true when any status from 200 to 599 comes back and false when the
 * request throws. The call uses OkHttp's blocking execute, so whichever dispatcher this coroutine
 * runs on is the thread that waits for the response.
 */
package app.login;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import android.util.Log;

import java.util.concurrent.TimeUnit;

import kotlin.coroutines.Continuation;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import server.ServerList;

import kotlin.ResultKt;
import kotlin.Unit;

@DebugMetadata(c = "com.belrozo.demonroulette.ui.login.LoginActivity$checkServerAvailable$2", f = "LoginActivity.kt", l = {}, m = "invokeSuspend")
public final class ServerAvailabilityCheck extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int serverIndex;

    public ServerAvailabilityCheck(int serverIndex, Continuation<? super ServerAvailabilityCheck> continuation) {
        super(2, (Continuation) continuation);
        this.serverIndex = serverIndex;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // Each create builds a fresh instance with the same serverIndex, so every run starts from
        // the constructor state.
        return (Continuation<Unit>) (Continuation) new ServerAvailabilityCheck(serverIndex, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ServerAvailabilityCheck) (Object) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int serverIndex = this.serverIndex;
        // If the coroutine was resumed with a failure, this rethrows it before any network work
        // starts.
        ResultKt.throwOnFailure(result);
        try {
            // An index outside the list throws here; the catch below turns that into false as
            // well.
            ServerList.ServerEntry entry = ServerList.servers.get(serverIndex);
            // A new client is built on every call, with a 3 second connect timeout and a 5 second
            // read timeout; exceeding either throws and yields false.
            OkHttpClient client = new OkHttpClient.Builder().connectTimeout(3L, TimeUnit.SECONDS).readTimeout(5L, TimeUnit.SECONDS).build();
            Request getRequest = new Request.Builder().url(entry.baseUrl + "api/version").get().build();
            Response response = client.newCall(getRequest).execute();
            int code = response.code();
            // The response is closed without reading its body, and before the result is returned,
            // so the connection is released whatever the status.
            response.close();
            // Any HTTP answer, even 404 or 500, counts as reachable; only exceptions such as
            // timeouts or refused connections give false.
            return code >= 200 && code < 600;
        } catch (Exception e) {
            Log.e("LoginActivity", "Server check failed for index " + serverIndex, e);
            return false;
        }
    }
}
