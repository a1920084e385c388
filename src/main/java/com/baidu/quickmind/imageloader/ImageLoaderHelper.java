package com.baidu.quickmind.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.baidu.quickmind.R;
import com.baidu.quickmind.utils.QuickmindLog;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;
import com.nostra13.universalimageloader.core.download.ImagePreviewDefaultImageDownloader;

import java.io.File;

/**
 * Display image in grid view or list view
 */
public class ImageLoaderHelper {
    private static final String TAG = "ImageLoaderHelper";

    /**
     * Must be volatile so that the double-checked lock in getInstance never hands out a half-built
     * instance.
     */
    private static volatile ImageLoaderHelper instance; //单例
    private DisplayImageOptions options;

    //imageloader configuration
    private final static int MAX_THREAD_POOL_SIZE = 3;
    /**
     * 3 * 1024 * 1024 = 3,145,728 bytes.
     */
    private final static int MAX_MEMORY_CACHE_SIZE = 3 * 1024 * 1024;  //-> 3M
    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes, which still fits in an int.
     */
    private final static int MAX_DISK_CACHE_SIZE = 100 * 1024 * 1024; //-> 100M

    public static ImageLoaderHelper getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderHelper.class) {
                if (instance == null) {
                    instance = new ImageLoaderHelper();
                }
            }
        }
        return instance;
    }

    private ImageLoaderHelper() {
        QuickmindLog.i(TAG, "imageloaderhelper");
        // One options object is shared by every display call, with in-memory caching and
        // IN_SAMPLE_INT down-scaling.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
        QuickmindLog.i(TAG, "cacheinmemory=" + options.isCacheInMemory());
    }

    /**
     * Init ImageLoader config
     *
     * @param context
     */
    public void initImageLoader(Context context) {
        // Must run before any display call, because it initialises the global ImageLoader
        // singleton.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPoolSize(MAX_THREAD_POOL_SIZE)
                .threadPriority(19)
                .memoryCache(new LRULimitedMemoryCache(MAX_MEMORY_CACHE_SIZE))
                .discCacheSize(MAX_DISK_CACHE_SIZE)
                .imageDownloader(new ImagePreviewDefaultImageDownloader())
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .build();
        ImageLoader.getInstance().init(config);

    }

    /**
     * Display image
     *
     * @param imagePath     local path for photo
     * @param imageUriPath  server path for photo
     * @param targetSize    image size
     * @param target        image view
     * @param resource      default resource
     * @param loadingListener
     */
    public void displayImage(String imagePath, String imageUriPath, ImageSize targetSize, ImageView target, int resource, ImageLoadingListener loadingListener) {
        // The stub is an option of this call only; the target size reaches the loader through the
        // view's maximum size, which it reads when the view is not laid out yet.
        DisplayImageOptions callOptions = new DisplayImageOptions.Builder().cloneFrom(options)
                .showStubImage(resource).build();
        target.setMaxWidth(targetSize.getWidth());
        target.setMaxHeight(targetSize.getHeight());
        // The local file when it exists, else the server's copy.
        String uri = imagePath != null && new File(imagePath).exists()
                ? Scheme.FILE.wrap(imagePath) : imageUriPath;
        ImageLoader.getInstance().displayImage(uri, target, callOptions, loadingListener);
    }

    /**
     * Display the default stub image without any path
     *
     * @param path
     * @param target
     * @param loadingListener
     */
    public void displayImageWithNullPath(String path, ImageView target, ImageLoadingListener loadingListener) {
        DisplayImageOptions callOptions = new DisplayImageOptions.Builder().cloneFrom(options)
                .showStubImage(R.drawable.view_grid_bg).build();
        ImageLoader.getInstance().displayImage(null, target, callOptions, loadingListener);
    }

    /**
     * Clear memory image cache
     */
    public void clearMemoryCache() {
        ImageLoader.getInstance().clearMemoryCache();
    }

    /**
     * Clear disk cache image
     */
    public void clearDiskCache() {
        ImageLoader.getInstance().clearDiscCache();
    }

    /**
     * Stop task to display image
     */
    public void stopLoad() {
        ImageLoader.getInstance().stop();
    }
}
