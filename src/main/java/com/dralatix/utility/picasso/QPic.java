/*
 * Wraps one lazily built Picasso instance whose downloads go through SecureOkHttpDownloader on an
 * OkHttp client with a disk response cache. with() builds that Picasso on first use and returns
 * the single QPic, whose load methods forward to it. Because the constructor is private, load can
 * only be reached after with() has created Picasso. The disk cache lives in a subdirectory of the
 * app cache directory and is sized from the volume's total space.
 */
package com.dralatix.utility.picasso;

import android.content.Context;
import android.net.Uri;
import android.os.StatFs;
import android.text.TextUtils;

import com.squareup.okhttp.HttpResponseCache;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.IOException;

/**
 * Shared Picasso instance used for all image loading in the app.
 */
public class QPic {

    private static final String PICASSO_CACHE_QM = "picasso-cache-qm";
    private final static int MIN_DISK_CACHE_SIZE = 1024*1024*5;//5mb
    //set max image cache size to 50mb
    private final static int MAX_DISK_CACHE_SIZE = 1024*1024*50;//50mb

    private static QPic QPIC_SINGLETON;
    private static Picasso PICASSO_SINGELTON;
    private QPic(){}

    public static QPic with(Context context){
        if(PICASSO_SINGELTON == null){
            // Picasso and the cache directory are built from the context passed on the first call;
            // contexts passed later are not used for them.
            PICASSO_SINGELTON = new Picasso.Builder(context).downloader(new SecureOkHttpDownloader(createClient(context))).build();
        }
        if(QPIC_SINGLETON == null){
            QPIC_SINGLETON=new QPic();
        }

        return QPIC_SINGLETON;
    }

    /**
     * Instantiate an okhttp client with a disk response cache.
     *
     * @param context
     * @return
     */
    private static OkHttpClient createClient(Context context) {
        OkHttpClient okHttp = new OkHttpClient();
        File cacheDir = createDefaultCacheDir(context);
        long size = calculateDiskCacheSize(cacheDir);
        try {
            // If the cache can't be opened, the IOException is dropped and the client works
            // without a disk cache.
            okHttp.setResponseCache(new com.squareup.okhttp.HttpResponseCache(cacheDir, size));
        } catch (IOException unused) {
        }
        return okHttp;
    }

    public RequestCreator load(String uri) {
        // Null or empty paths are replaced by "/" so Picasso always receives a non-empty string.
        return PICASSO_SINGELTON.load(TextUtils.isEmpty(uri) ? "/" : uri);
    }

    public RequestCreator load(Uri uri) {
        return PICASSO_SINGELTON.load(uri);
    }

    public RequestCreator load(int resourceId) {
        return PICASSO_SINGELTON.load(resourceId);
    }

    /**
     * Loads the image while skipping Picasso's memory cache.
     *
     * @param uri
     * @return
     */
    public RequestCreator loadWithoutMemCache(String uri) {
        return PICASSO_SINGELTON.load(TextUtils.isEmpty(uri) ? "/" : uri).skipMemoryCache();
    }

    public RequestCreator loadWithoutMemCache(Uri uri) {
        return PICASSO_SINGELTON.load(uri).skipMemoryCache();
    }

    private static File createDefaultCacheDir(Context context) {
        File cache = new File(context.getApplicationContext().getCacheDir(), PICASSO_CACHE_QM);
        if (!cache.exists()) {
            //noinspection ResultOfMethodCallIgnored
            cache.mkdirs();
        }
        return cache;
    }

    private static long calculateDiskCacheSize(File directory) {
        long size = MIN_DISK_CACHE_SIZE;
        try {
            StatFs statFs = new StatFs(directory.getAbsolutePath());
            // Block count times block size is the volume's total size, widened to long first so
            // the product can't overflow int. Example: 16 GB gives about 327 MB, clamped to 50 MB;
            // 100 MB gives 2 MB, raised to 5 MB. If StatFs rejects the path, the 5 MB minimum
            // stays.
            long available = ((long) statFs.getBlockCount()) * statFs.getBlockSize();
            // Target 2% of the total space.
            size = available / 50;
        } catch (IllegalArgumentException ignored) {
        }
        // Bound inside min/max size for disk cache.
        return Math.max(Math.min(size, MAX_DISK_CACHE_SIZE), MIN_DISK_CACHE_SIZE);
    }
}
