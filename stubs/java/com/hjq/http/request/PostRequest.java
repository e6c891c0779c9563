// Stand-in for EasyHttp's PostRequest (the library is not served): POSTs an API object on OkHttp and
// reports to its listener on the main thread, unless the lifecycle owner has been destroyed by then.
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.BodyType;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class PostRequest {

    private static final String TAG = "EasyHttp";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final LifecycleOwner mOwner;
    private IRequestApi mApi;

    public PostRequest(LifecycleOwner owner) {
        mOwner = owner;
    }

    public PostRequest api(IRequestApi api) {
        mApi = api;
        return this;
    }

    @SuppressWarnings("unchecked")
    public void request(OnHttpListener<?> listener) {
        OnHttpListener<Object> target = (OnHttpListener<Object>) listener;
        EasyConfig config = EasyConfig.getInstance();
        IRequestHandler handler = config.getHandler();
        Call call;
        try {
            call = config.getClient().newCall(buildRequest(config));
        } catch (RuntimeException e) {
            Exception error = handler.requestFail(mApi, e);
            deliver(() -> target.onFail(error));
            return;
        }
        Type type = resultType(listener.getClass());
        deliver(() -> target.onStart(call));
        call.enqueue(new Callback() {

            private int mRetries = config.getRetryCount();

            @Override
            public void onFailure(Call failed, IOException e) {
                if (mRetries > 0 && !failed.isCanceled()) {
                    mRetries--;
                    // This stub retries at once, while EasyHttp first waits the configured retry
                    // delay.
                    failed.clone().enqueue(this);
                    return;
                }
                if (config.isLogEnabled()) {
                    Log.w(TAG, mApi.getApi() + " failed", e);
                }
                Exception error = handler.requestFail(mApi, e);
                deliver(() -> {
                    target.onFail(error);
                    target.onEnd(call);
                });
            }

            @Override
            public void onResponse(Call done, Response response) {
                Object result = null;
                Exception error = null;
                try (Response ignored = response) {
                    result = handler.requestSucceed(mApi, response, type);
                } catch (Exception e) {
                    error = handler.requestFail(mApi, e);
                }
                Object value = result;
                Exception failure = error;
                deliver(() -> {
                    if (failure == null) {
                        target.onSucceed(value);
                    } else {
                        target.onFail(failure);
                    }
                    target.onEnd(call);
                });
            }
        });
    }

    private Request buildRequest(EasyConfig config) {
        IRequestServer server = config.getServer();
        Gson gson = GsonFactory.getSingletonGson();
        HttpParams params = new HttpParams();
        HttpHeaders headers = new HttpHeaders();
        // Parameters come from Gson's view of the API object, so @SerializedName, transient and
        // Gson's skipping of null fields apply here, not EasyHttp's own field annotations such as
        // @HttpRename and @HttpIgnore.
        JsonElement fields = gson.toJsonTree(mApi);
        if (fields.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : fields.getAsJsonObject().entrySet()) {
                params.put(field.getKey(), field.getValue());
            }
        }
        if (config.getInterceptor() != null) {
            config.getInterceptor().interceptArguments(mApi, params, headers);
        }
        String url = server.getHost() + server.getPath() + mApi.getApi();
        RequestBody body;
        if (server.getType() == BodyType.JSON) {
            JsonObject json = new JsonObject();
            for (Map.Entry<String, Object> param : params.getParams().entrySet()) {
                json.add(param.getKey(), gson.toJsonTree(param.getValue()));
            }
            body = RequestBody.create(json.toString(), JSON);
            if (config.isLogEnabled()) {
                Log.d(TAG, "POST " + url + " " + json);
            }
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> param : params.getParams().entrySet()) {
                Object value = param.getValue();
                if (value instanceof JsonElement && ((JsonElement) value).isJsonPrimitive()) {
                    value = ((JsonElement) value).getAsString();
                }
                form.add(param.getKey(), String.valueOf(value));
            }
            body = form.build();
        }
        Headers.Builder headerList = new Headers.Builder();
        for (Map.Entry<String, String> header : headers.getHeaders().entrySet()) {
            if (header.getValue() != null) {
                headerList.addUnsafeNonAscii(header.getKey(), header.getValue());
            }
        }
        return new Request.Builder().url(url).headers(headerList.build()).post(body).build();
    }

    /** Runs on the main thread, and not at all once the owner is destroyed. */
    private void deliver(Runnable event) {
        MAIN.post(() -> {
            // Here the call keeps running and its handler still parses the reply after the owner
            // is destroyed; EasyHttp cancels the owner's calls when it is destroyed.
            if (mOwner == null || mOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                event.run();
            }
        });
    }

    /** The listener's type argument, e.g. HttpResponse<Bean> for an HttpCallback<HttpResponse<Bean>> subclass. */
    private static Type resultType(Class<?> listenerClass) {
        for (Class<?> c = listenerClass; c != null && c != Object.class; c = c.getSuperclass()) {
            List<Type> parents = new ArrayList<>(Arrays.asList(c.getGenericInterfaces()));
            parents.add(0, c.getGenericSuperclass());
            for (Type parent : parents) {
                if (!(parent instanceof ParameterizedType)) {
                    continue;
                }
                ParameterizedType p = (ParameterizedType) parent;
                Type arg = p.getActualTypeArguments()[0];
                if (OnHttpListener.class.isAssignableFrom((Class<?>) p.getRawType())
                        && !(arg instanceof TypeVariable) && !(arg instanceof WildcardType)) {
                    return arg;
                }
            }
        }
        return Object.class;
    }
}
