/*
 * Configures Glide for the app. applyOptions sizes the memory cache and bitmap pool from the
 * device's low-RAM flag and sets default decode and disk-cache options. registerComponents swaps
 * in custom loaders for GlideUrl and String models, adds a ParcelFileDescriptor encoder and hooks
 * SVGA support into the same registry. Glide calls applyOptions while it builds its instance and
 * calls registerComponents once that instance exists, so the sizes logged here are the ones the
 * cache and pool are created with.
 */
package com.glide.GlideApp;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.svga.glide.SVGAGlideEx;

import java.io.File;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

/**
 * 安全媒体Glide模块配置
 *
 * 功能扩展：
 * - 集成Timber日志记录
 * - 低内存设备的缓存优化
 * - 详细的配置日志输出
 */
@GlideModule
public final class SecureMediaGlideModule extends AppGlideModule {

    /**
     * 格式化内存大小显示
     */
    public final String formatSize(long bytes) {
        // Integer division truncates, so 1536 bytes gives "1KB" and 3,670,016 bytes gives "3MB".
        // Values below 1024, including zero and negatives, are printed as raw bytes.
        if (bytes >= 1024 * 1024) {
            return (bytes / 1024 / 1024) + "MB";
        } else if (bytes >= 1024) {
            return (bytes / 1024) + "KB";
        } else {
            return bytes + "B";
        }
    }

    /**
     * 应用Glide选项配置
     *
     * 配置内容：
     * - 内存缓存大小优化
     * - Bitmap池配置
     * - 低内存设备优化
     * - 日志级别设置
     * - 默认请求选项配置
     */
    @Override
    public void applyOptions(@NotNull Context context, @NotNull GlideBuilder builder) {
        // 设置Glide日志级别，减少不必要的日志输出
        builder.setLogLevel(Log.ERROR);

        // 获取ActivityManager检测内存状况
        ActivityManager activityManager = (ActivityManager)
            context.getSystemService(Context.ACTIVITY_SERVICE);

        // 检测是否为低内存设备
        boolean isLowMemoryDevice = activityManager.isLowRamDevice();

        // 计算并设置内存缓存大小
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context)
            .setMemoryCacheScreens(isLowMemoryDevice ? 0.8f : 1.0f)
            .setBitmapPoolScreens(isLowMemoryDevice ? 1.5f : 2.0f)
            .build();

        // The screen counts scale how many full-screen bitmaps each cache is sized for. A low-RAM
        // device gets 0.8 screens of memory cache and 1.5 screens of pool instead of 1.0 and 2.0,
        // and the calculator turns these into byte sizes.
        int memoryCacheSizeBytes = calculator.getMemoryCacheSize();
        int bitmapPoolSizeBytes = calculator.getBitmapPoolSize();

        // Both caches are built from the same byte values that are logged below, so the log shows
        // exactly what Glide was given.
        builder.setMemoryCache(new LruResourceCache(memoryCacheSizeBytes));
        builder.setBitmapPool(new LruBitmapPool(bitmapPoolSizeBytes));

        // 配置默认请求选项
        RequestOptions defaultOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .format(DecodeFormat.PREFER_RGB_565); // 减少内存使用

        // 低内存设备额外优化
        if (isLowMemoryDevice && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Hardware bitmaps exist only from API 26, which is why the check requires Android O.
            // On low-RAM devices they are switched off so that decoded images stay ordinary
            // software bitmaps.
            defaultOptions = defaultOptions.disallowHardwareConfig();
        }

        // This comes after the optional low-RAM change so the reassigned options are included.
        // Every request that does not override these settings inherits them.
        builder.setDefaultRequestOptions(defaultOptions);

        // 记录Glide配置初始化完成
        Timber.Forest.d("🔧 Glide缓存配置初始化完成: memoryCache=" + formatSize(memoryCacheSizeBytes) +
                ", bitmapPool=" + formatSize(bitmapPoolSizeBytes) +
                ", lowRam=" + isLowMemoryDevice);
    }

    /**
     * 注册Glide组件
     *
     * 注册内容：
     * 1. 安全媒体模型加载器 (GlideUrl -> InputStream)
     * 2. 路径感知模型加载器 (String -> InputStream)
     * 3. SVGA动画加载器扩展
     * 4. ParcelFileDescriptor编码器
     */
    @Override
    public void registerComponents(@NotNull Context context, @NotNull Glide glide, @NotNull Registry registry) {
        // 检测是否为调试模式
        boolean isDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        // 注册ParcelFileDescriptor编码器
        registry.append(ParcelFileDescriptor.class, new ParcelFileDescriptorEncoder());

        // 替换HttpGlideUrlLoader的実現
        registry.replace(
            GlideUrl.class,
            InputStream.class,
            new com.glide.GlideApp.SecureMediaModelLoader.Factory(isDebug));

        // 替换String -> InputStream的加载器实现
        registry
            .replace(
                String.class,
                InputStream.class,
                new com.glide.GlideApp.PathAwareModelLoader.Factory());

        // 注册SVGA动画加载器扩展
        String cachePath = context.getCacheDir().getAbsolutePath()+ File.separatorChar + "glide-svga";

        // The SVGA extension gets its own glide-svga folder under the app cache directory. It is
        // registered after both replace calls, which drop Glide's existing loaders for each
        // model-to-InputStream pair before adding the new one. The debuggable flag read above
        // reaches only the GlideUrl loader factory.
        SVGAGlideEx.INSTANCE.register(glide, registry,cachePath);

        // 记录注册完成
        Timber.Forest.d("✅ SecureMediaGlideModule注册完成 - 路径感知缓存已启用");
    }
}
