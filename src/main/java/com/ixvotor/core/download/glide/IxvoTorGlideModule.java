/*
 * Sets Glide's app-wide caches and adds a loader that turns EncryptedFileModel sources into
 * InputStreams. Disk images go to a 100 MB folder in the app's internal cache, and the memory
 * cache holds up to one eighth of the heap limit. Manifest parsing is off, so Glide reads no
 * module declared in the manifest.
 */
package com.ixvotor.core.download.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;
import com.ixvotor.core.util.Logger;

import model.EncryptedFileModel;

import java.io.InputStream;

@GlideModule
@SuppressWarnings("FieldCanBeLocal")
public class IxvoTorGlideModule extends AppGlideModule {

    private final int maxMemoryKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
    private final int memoryCacheSize = maxMemoryKb / 8;
    private final int diskCacheSizeBytes = 1024 * 1024 * 100;
    private final String diskCacheDirName = ".ixvoTor_image_cache";

    @Override
    public boolean isManifestParsingEnabled() {
        Logger.debug("IxvoTorGlideModule", "isManifestParsingEnabled()");
        return false;
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        Logger.debug("IxvoTorGlideModule", "applyOptions()");

        if (builder != null) {
            // The cast to long before the multiplication turns the kilobyte figure back into bytes
            // for LruResourceCache.
            builder.setDiskCache(new InternalCacheDiskCacheFactory(context, diskCacheDirName, diskCacheSizeBytes))
                    .setMemoryCache(new LruResourceCache((long) memoryCacheSize * 1024));
        }

        super.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        Logger.debug("IxvoTorGlideModule", "registerComponents()");

        if (registry != null) {
            // append places this loader after Glide's built-in ones for the same types rather than
            // replacing any of them.
            registry.append(EncryptedFileModel.class, InputStream.class, new EncryptedFileModelLoader.Factory(context));
        }
    }
}
