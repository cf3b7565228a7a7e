package app.login;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import app.coroutine.LambdaCoroutine;

import app.function.BinaryFunction;

import kotlinx.coroutines.CoroutineScope;

import android.util.Log;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.Continuation;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import server.ServerList;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Probes one entry of ServerList.servers by requesting its api/version path and reports whether
 * any HTTP answer came back.
 */
@DebugMetadata(c = "com.belrozo.demonroulette.ui.login.LoginActivity$checkServerAvailable$2", f = "LoginActivity.kt", l = {}, m = "invokeSuspend")
public final class ServerAvailabilityCheck extends LambdaCoroutine implements BinaryFunction<Object, Object, Object> {
    public final int serverIndex;

    public ServerAvailabilityCheck(int serverIndex, Continuation<? super ServerAvailabilityCheck> continuation) {
        super(2, (Continuation) continuation);
        this.serverIndex = serverIndex;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ServerAvailabilityCheck(serverIndex, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ServerAvailabilityCheck) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int serverIndex = this.serverIndex;
        CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure.
        ResultKt.throwOnFailure(obj);
        try {
            List<ServerList.ServerEntry> servers = ServerList.servers;
            // An index outside the list throws here and is caught below, giving false.
            ServerList.ServerEntry entry = ServerList.servers.get(serverIndex);
            OkHttpClient client = new OkHttpClient.Builder().connectTimeout(3L, TimeUnit.SECONDS).readTimeout(5L, TimeUnit.SECONDS).build();
            // baseUrl is joined as is, so it must end with "/" for the path to become
            // ".../api/version".
            Request getRequest = new Request.Builder().url(entry.baseUrl + "api/version").get().build();
            // execute blocks the current thread, bounded by the 3 s connect and 5 s read timeouts.
            Response response = client.newCall(getRequest).execute();
            int i = response.code();
            response.close();
            // Any status from 200 to 599 counts as reachable, so 404 or 500 still returns true;
            // only a failed call gives false.
            return i >= 200 && i < 600;
        } catch (Exception e) {
            Log.e("LoginActivity", "Server check failed for index " + serverIndex, e);
            return false;
        }
    }
}
