/*
 * Glide model loader that fetches GlideUrl images with a supplied OkHttpClient. The Factory hands
 * the same client to every loader it builds. For each load, the loader creates an OkHttpFetcher,
 * which copies the URL and headers into an OkHttp request and enqueues it. The async callback then
 * reports either the response stream or an error back to Glide. cleanup closes the body and drops
 * the callback, and cancel aborts the call in flight.
 */
package dalnolor.ovulationtracker.periods.http.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 *    desc   : Glide 用 OkHttp 加载网络图片
 */
public final class OkHttpLoader implements ModelLoader<GlideUrl, InputStream> {

    private final OkHttpClient mClient;

    private OkHttpLoader(OkHttpClient client) {
        mClient = client;
    }

    @Override
    public boolean handles(@NonNull GlideUrl url) {
        // Accepts every GlideUrl, so once registered, this loader serves all of them.
        return true;
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height, @NonNull Options options) {
        // The model itself serves as the cache key; width, height and options are not used here.
        return new LoadData<>(model, new OkHttpFetcher(mClient, model));
    }

    public static final class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {

        private final OkHttpClient mClient;

        public Factory(OkHttpClient client) {
            mClient = client;
        }

        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new OkHttpLoader(mClient);
        }

        /**
         * Nothing to release: this factory never closes the client it was given.
         */
        @Override
        public void teardown() {
        }
    }

    private static final class OkHttpFetcher implements DataFetcher<InputStream>, Callback {

        private final OkHttpClient mClient;
        private final GlideUrl mGlideUrl;
        private ResponseBody mResponseBody;
        private DataCallback<? super InputStream> mDataCallback;
        /**
         * Volatile so that cancel, which can run on another thread, sees the call that loadData
         * assigned.
         */
        private volatile Call mCall;

        private OkHttpFetcher(OkHttpClient client, GlideUrl url) {
            mClient = client;
            mGlideUrl = url;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
            Request.Builder requestBuilder = new Request.Builder().url(mGlideUrl.toStringUrl());
            for (Map.Entry<String, String> header : mGlideUrl.getHeaders().entrySet()) {
                requestBuilder.addHeader(header.getKey(), header.getValue());
            }
            // The callback is stored before enqueue, so a response that arrives immediately still
            // finds it.
            mDataCallback = callback;
            mCall = mClient.newCall(requestBuilder.build());
            mCall.enqueue(this);
        }

        @Override
        public void onFailure(@NonNull Call call, @NonNull IOException e) {
            // The field is read once into a local, so a concurrent cleanup cannot null it between
            // the check and the call.
            DataCallback<? super InputStream> callback = mDataCallback;
            if (callback != null) {
                callback.onLoadFailed(e);
            }
        }

        @Override
        public void onResponse(@NonNull Call call, @NonNull Response response) {
            // The body is kept even when no callback remains, so cleanup can still close it.
            mResponseBody = response.body();
            DataCallback<? super InputStream> callback = mDataCallback;
            if (callback == null) {
                return;
            }
            // A 2xx status with a body delivers the stream; any other status, such as 404, becomes
            // an HttpException carrying the message and that code.
            if (response.isSuccessful() && mResponseBody != null) {
                callback.onDataReady(mResponseBody.byteStream());
            } else {
                callback.onLoadFailed(new HttpException(response.message(), response.code()));
            }
        }

        @Override
        public void cleanup() {
            // Closing the body also closes the stream handed to Glide, which is why this happens
            // only in cleanup, after reading has finished.
            if (mResponseBody != null) {
                mResponseBody.close();
            }
            mDataCallback = null;
        }

        @Override
        public void cancel() {
            Call call = mCall;
            if (call != null) {
                call.cancel();
            }
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            // Marked REMOTE, so Glide treats these bytes as fetched from the network when choosing
            // what to cache.
            return DataSource.REMOTE;
        }
    }
}
