/*
 * Entry point that sets Glide up once and then hands out the Glide instance and request managers.
 * Every accessor calls init first. On its first run, init builds a GlideBuilder, lets GlideConfig
 * apply its options, initialises Glide with the application context, and then lets GlideConfig
 * register components on the live registry.
 */
package dalnolor.ovulationtracker.periods.http.glide;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.RequestManager;

/**
 *    desc   : Glide 入口: starts Glide with {@link GlideConfig}'s options and components (written by
 *             hand: the annotation processor would generate a second GlideRequest)
 */
public final class GlideApp {

    /**
     * Read and written only inside init, under the class lock; once true, every later call returns
     * at once.
     */
    private static boolean sInitialized;

    private GlideApp() {}

    @NonNull
    public static Glide get(@NonNull Context context) {
        init(context);
        return Glide.get(context);
    }

    @NonNull
    public static RequestManager with(@NonNull Context context) {
        init(context);
        return Glide.with(context);
    }

    @NonNull
    public static RequestManager with(@NonNull Activity activity) {
        init(activity);
        return Glide.with(activity);
    }

    @NonNull
    public static RequestManager with(@NonNull Fragment fragment) {
        init(fragment.requireContext());
        return Glide.with(fragment);
    }

    private static synchronized void init(Context context) {
        if (sInitialized) {
            return;
        }
        sInitialized = true;
        // The application context is used so that Glide does not hold on to the activity or
        // fragment that triggered the first call.
        Context app = context.getApplicationContext();
        GlideConfig config = new GlideConfig();
        GlideBuilder builder = new GlideBuilder();
        // Options must go on the builder before Glide.init, while components are registered after
        // Glide.get, because the registry exists only once Glide is built.
        config.applyOptions(app, builder);
        Glide.init(app, builder);
        Glide glide = Glide.get(app);
        config.registerComponents(app, glide, glide.getRegistry());
    }
}
