// Stand-in for GsonFactory (the library is not served): one shared Gson that tolerates type mismatches.
// A value whose JSON type does not fit its field is skipped (the field keeps its default) and reported.
package com.hjq.gson.factory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class GsonFactory {

    private static volatile Gson sGson;
    private static volatile JsonCallback sJsonCallback;

    private GsonFactory() {}

    public static void setJsonCallback(JsonCallback callback) {
        sJsonCallback = callback;
    }

    public static Gson getSingletonGson() {
        if (sGson == null) {
            synchronized (GsonFactory.class) {
                if (sGson == null) {
                    sGson = new GsonBuilder().registerTypeAdapterFactory(new LenientFactory()).create();
                }
            }
        }
        return sGson;
    }

    private static final class LenientFactory implements TypeAdapterFactory {

        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
            return new TypeAdapter<T>() {

                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    delegate.write(out, value);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    JsonToken token = in.peek();
                    String path = in.getPath();
                    JsonElement value = JsonParser.parseReader(in);
                    try {
                        // On a mismatch this stub drops the value and reports the reader path,
                        // such as $.data.age; GsonFactory converts some cases, such as 1 to true
                        // for a boolean, and reports the field name.
                        return delegate.fromJsonTree(value);
                    } catch (RuntimeException e) {
                        JsonCallback callback = sJsonCallback;
                        if (callback != null) {
                            callback.onTypeException(type, path, token);
                        }
                        return null;
                    }
                }
            };
        }
    }
}
