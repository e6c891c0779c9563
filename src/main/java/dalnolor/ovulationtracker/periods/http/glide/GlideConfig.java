/*
 * Configures Glide once for the whole app. applyOptions puts the disk cache in the app's cache
 * directory, enlarges the memory cache and bitmap pool, and sets default placeholder and error
 * images. registerComponents swaps in an OkHttpLoader factory built with EasyHttp's shared client
 * for GlideUrl loads. Both methods swallow any Throwable, so steps done before a failure stay
 * applied and later ones are skipped, leaving Glide's defaults for those.
 */
package dalnolor.ovulationtracker.periods.http.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.http.EasyConfig;

import java.io.File;
import java.io.InputStream;

import dalnolor.ovulationtracker.periods.R;

/**
 *    desc   : Glide 配置类
 */
@GlideModule
public final class GlideConfig extends AppGlideModule {

    /** 磁盘缓存最大的容量 */
    private static final int IMAGE_DISK_CACHE_MAX_SIZE = 500 * 1024 * 1024;

    @Override
    public void applyOptions(@NonNull Context context, GlideBuilder builder) {
        try {
            // 指定缓存路径
            File cacheDir = new File(context.getCacheDir(), "glide");
            // A plain file named glide would make mkdirs fail, so it is deleted first; an existing
            // directory is left untouched.
            if (cacheDir.exists() && cacheDir.isFile()) {
                cacheDir.delete();
            }
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            // 500 * 1024 * 1024 = 524,288,000 bytes, which still fits an int. The lambda means the
            // cache is only created when Glide first asks for it.
            builder.setDiskCache(() -> DiskLruCacheWrapper.create(cacheDir, IMAGE_DISK_CACHE_MAX_SIZE));

            // 重新设置内存缓存大小和 Bitmap 缓存大小
            MemorySizeCalculator memorySizeCalculator = new MemorySizeCalculator.Builder(context).build();
            int defaultMemoryCacheSize = memorySizeCalculator.getMemoryCacheSize();
            int defaultBitmapPoolSize = memorySizeCalculator.getBitmapPoolSize();
            // Both sizes are 1.2 times Glide's device-based default, truncated to int: a default
            // of 20,000,000 bytes becomes 24,000,000.
            builder.setMemoryCache(new LruResourceCache((int) (1.2 * defaultMemoryCacheSize)));
            builder.setBitmapPool(new LruBitmapPool((int) (1.2 * defaultBitmapPoolSize)));

            // 设置默认请求选项
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.splash_logo_2)
                    .error(R.drawable.splash_logo_2);

            builder.setDefaultRequestOptions(requestOptions);
        } catch (Throwable throwable) {
            // 忽略配置异常
        }
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, Registry registry) {
        try {
            // replace drops the loaders already registered for GlideUrl to InputStream, so network
            // images go through the client that EasyHttp requests also use.
            registry.replace(GlideUrl.class, InputStream.class,
                    new OkHttpLoader.Factory(EasyConfig.getInstance().getClient()));
        } catch (Throwable throwable) {
            // 忽略注册异常
        }
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // 避免解析 AndroidManifest 配置文件，提升初始化速度
        return false;
    }
}
