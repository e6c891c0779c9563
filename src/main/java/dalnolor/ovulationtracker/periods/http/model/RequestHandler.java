/*
 * Turns each raw OkHttp response into the object the caller asked for, and each failed call into
 * an exception with a readable message. requestSucceed checks the HTTP status and reads the body
 * once. It returns the body as it is for String targets, and otherwise parses it with the shared
 * Gson and rejects HttpResponse wrappers that report failure. requestFail maps timeouts,
 * unreachable hosts and other IO errors to IOExceptions, using the Application held since
 * construction to tell a missing network from an unreachable server.
 */
package dalnolor.ovulationtracker.periods.http.model;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonParseException;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 请求处理策略: checks the HTTP status and the wrapper code, parses the body into the listener's
 * type and turns failures into exceptions whose message can be shown to the user.
 */
public final class RequestHandler implements IRequestHandler {

    private final Application mApplication;

    public RequestHandler(Application application) {
        mApplication = application;
    }

    @Override
    public Object requestSucceed(IRequestApi api, Response response, Type type) throws Exception {
        // Non-2xx codes stop here, before the body is read, so the message names the code and API
        // path instead of a parse error.
        if (!response.isSuccessful()) {
            throw new IllegalStateException("The server answered " + response.code() + " for " + api.getApi());
        }
        ResponseBody body = response.body();
        // string() consumes the body, so it is read only once; a null body becomes the empty
        // string, which Gson parses to null and the check below rejects.
        String text = body == null ? "" : body.string();
        if (String.class.equals(type)) {
            return text;
        }
        Object result;
        try {
            result = GsonFactory.getSingletonGson().fromJson(text, type);
        } catch (JsonParseException e) {
            throw new IllegalStateException("The server's reply could not be read", e);
        }
        if (result == null) {
            throw new IllegalStateException("The server sent an empty reply");
        }
        // Only the wrapper type has its own success flag checked; any other parsed type passes
        // once it is non-null.
        if (result instanceof HttpResponse && !((HttpResponse<?>) result).isRequestSucceed()) {
            String msg = ((HttpResponse<?>) result).getMsg();
            throw new IllegalStateException(msg == null || msg.isEmpty() ? "The request failed" : msg);
        }
        return result;
    }

    @Override
    public Exception requestFail(IRequestApi api, Exception e) {
        if (e instanceof SocketTimeoutException) {
            return new IOException("The server took too long to answer", e);
        }
        // Both mean no connection was made; the connectivity check picks which message fits.
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return new IOException(isNetworkAvailable() ? "The server cannot be reached" : "No network connection", e);
        }
        if (e instanceof IOException) {
            return new IOException("Network error: " + e.getMessage(), e);
        }
        // Anything that is not an IOException is returned unchanged, keeping its own message.
        return e;
    }

    private boolean isNetworkAvailable() {
        // A null manager counts as no network.
        ConnectivityManager manager = (ConnectivityManager) mApplication.getSystemService(Application.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
