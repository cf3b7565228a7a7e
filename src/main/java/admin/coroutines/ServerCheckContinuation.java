/*
 * Implements a suspend lambda that probes one configured server with a blocking HTTP GET and
 * yields a Boolean. create copies the server index into a fresh instance bound to the new
 * continuation, and invoke creates one and runs it at once. invokeSuspend does the work in a
 * single step with no suspension points, so it blocks whatever thread runs it.
 */
package admin.coroutines;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

/**
 * Checks whether the server at the given index answers a GET on "api/version"
 * within five seconds. Returns true if the server is reachable, false otherwise.
 */
@DebugMetadata(
    c="com.belrozo.demonroulette.ui.settings.SettingsActivity$checkServerAvailable$2",
    f="SettingsActivity.kt",
    l={},
    m="invokeSuspend"
)
public final class ServerCheckContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int serverIndex;

    public ServerCheckContinuation(int serverIndex, Continuation<? super ServerCheckContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.serverIndex = serverIndex;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ServerCheckContinuation(serverIndex, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ServerCheckContinuation) (Object) this.create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        int idx = serverIndex;
        // Rethrows if the coroutine was resumed with a failure; otherwise the argument is unused.
        ResultKt.throwOnFailure(outcome);
        boolean result = false;

        try {
            java.util.List<server.ServerList.ServerEntry> servers = server.ServerList.servers;
            // An index outside the list throws inside the try, so it yields false instead of
            // propagating.
            server.ServerList.ServerEntry server = servers.get(idx);
            String baseUrl = server.baseUrl;

            // A new client is built for each check, with 5-second connect, read and write
            // timeouts, so a slow server ends in a timeout exception and a result of false.
            okhttp3.OkHttpClient client = new okhttp3.OkHttpClient.Builder()
                .connectTimeout(5L, java.util.concurrent.TimeUnit.SECONDS)
                .readTimeout(5L, java.util.concurrent.TimeUnit.SECONDS)
                .writeTimeout(5L, java.util.concurrent.TimeUnit.SECONDS)
                .build();

            okhttp3.Request request = new okhttp3.Request.Builder()
                .url(baseUrl + "api/version")
                .get()
                .build();

            okhttp3.Response response = client.newCall(request).execute();
            int code = response.code();
            response.close();
            // Any HTTP response code means the server is reachable (even 4xx/5xx)
            // Only a thrown exception means the endpoint truly isn't reachable.
            result = (code >= 200 && code < 600);
        } catch (Exception e) {
            android.util.Log.e("SettingsActivity", "Server check failed for index " + idx, e);
        }

        return Boolean.valueOf(result);
    }
}
