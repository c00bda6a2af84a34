/*
 * Describes a storage device by its mount point and size, and leaves its name, state, flags and
 * directory lookups to subclasses. getFilesDirLow gives those subclasses a shared way to build an
 * app-specific folder under the mount, creating it when it is missing and the device is writable.
 */
package com.lanvonia.dp.util;

import android.content.Context;

import java.io.File;

public abstract class Device {

    protected Size mSize;
    protected String mMountPoint;

    public final File getFile() {
        return new File(mMountPoint);
    }

    public final Size getSize() {
        return mSize;
    }

    public final String getMountPoint() {
        return mMountPoint;
    }

    public abstract String getName();

    public abstract String getState();

    public abstract boolean isRemovable();

    public abstract boolean isWriteable();

    public abstract boolean isAvailable();

    /**
     * Empty hook that subclasses may override to refresh their state.
     */
    protected void updateState() {
    }

    public abstract File getCacheDir(Context ctx);

    /**
     * type is normalised first: null adds no suffix and "cache" becomes "/cache", giving
     * "<mount>/Android/data/<package>/cache".
     */
    protected File getFilesDirLow(Context ctx, String type) {
        if (type == null)
            type = "";
        else if (!type.startsWith("/"))
            type = "/" + type;

        File cacheDir = new File(getMountPoint() + "/Android/data/" + ctx.getPackageName() + type);

        // The result of mkdirs is ignored, so the returned File may not exist when the device is
        // read-only or creation fails.
        if (!cacheDir.isDirectory() && isWriteable()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    public abstract File getFilesDir(Context ctx, String type);

    public abstract File getFilesDir(Context ctx);

    public abstract File getPublicDirectory(String type);
}
