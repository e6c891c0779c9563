/*
 * Looks up a mipmap in this app's package by name at run time, returning 0 when absent.
 */
package dalnolor.ovulationtracker.periods.utitls;

import android.content.Context;

/**
 * 按名称取资源 id
 */
public class ResourceUtil {

    /**
     * mipmap 资源 id，没有该名称时为 0
     */
    public static int getMipmapTypeId(Context context, String name) {
        return context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
    }
}
