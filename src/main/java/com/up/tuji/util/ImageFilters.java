/*
 * Runs colour filters on bitmaps through one shared native UpixImageFilter engine and keeps the
 * filtered images as files in a "filter" cache directory. initFilter must run first. After that,
 * displayFiltered and displayScene show images in an ImageView, and loadFilteredBitmap returns a
 * bitmap through a callback. On a cache hit the stored file is loaded directly; on a miss the
 * original is loaded and then filtered, either by CacheSavingProcessor, which writes the file, or
 * by ImageSaveListener or SaveBitmapTask, which get the target path. Every apply method holds the
 * engine's lock while it sets the point lists and runs the engine calls that read them, and
 * callback results arrive through the static handler.
 */
package com.up.tuji.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageNonViewAware;
import com.up.UpixImageFilter.BitmapPixels;
import com.up.UpixImageFilter.UpixImageFilter;
import com.up.tuji.TujiApp;
import com.up.tuji.client.metadata.Scene;
import com.up.tuji.util.cache.DiskCache;
import com.up.tuji.display.CachingBitmapDisplayer;

import java.io.File;

/**
 * Image filter utilities for applying visual effects to bitmaps.
 * Supports Rise, Nashville, Brannan, Sutro, Walden, Hue Shift, Lomo,
 * Curve Tone, and Box Blur filters. Manages filter cache on disk.
 */
public class ImageFilters {

    /**
     * Stays null until initFilter runs. applyFilter and every apply method synchronize on it, so
     * calling any of them earlier throws NullPointerException when entering the synchronized
     * block. Values passed to setR, setG, setB and setRGB stay on the engine until the next
     * CubicSpline call, which is why they share one lock.
     */
    private static UpixImageFilter filter;

    private static float defaultRadius = 25;
    private static float defaultSigma = 25;
    private static int defaultScale = 2;

    /**
     * Resolved once, when the class is initialized, so the TujiApp instance must exist before
     * ImageFilters is first used; both loading paths call mkdirs again in case the directory was
     * removed later.
     */
    private static File filterCacheDir = DiskCache.getCacheDirectory(
            TujiApp.getInstance(), "filter");
    /**
     * Hashes the file URL of a source into the prefix of its cache file name.
     */
    private static Md5FileNameGenerator md5Namer = new Md5FileNameGenerator();

    /**
     * Created during class initialization with no Looper argument, so it belongs to the thread
     * that first loads ImageFilters; BitmapLoadListener posts holders here and ResultHandler runs
     * their callbacks on that thread.
     */
    static Handler handler = new ResultHandler();

    /**
     * Apply Nashville filter.
     */
    public static Bitmap applyNashville(Bitmap input) {
        // Null or recycled input gives null, which applyFilter passes straight back to its caller.
        if (input == null || input.isRecycled())
            return null;

        int width = input.getWidth();
        int height = input.getHeight();
        // Four bytes per pixel, so buffer has room for a full image and each stage can write all
        // of its output into it.
        int bpp = 4;
        byte[] pixels = BitmapPixels.toBytes(input);
        byte[] buffer = new byte[width * height * bpp];
        byte[] buffer1;

        // Held from the first setR to the last MaskFilter, so another thread cannot swap the
        // engine's point lists between setting them and the CubicSpline that uses them.
        synchronized (filter) {

            // The steps alternate between pixels and buffer: each call takes one as its first
            // array and the other as its second, and the array returned is the second array of the
            // last step, here buffer.
            int[][] r = new int[][] { { 0, 0 }, { 255, 255 } };
            int[][] g = new int[][] { { 0, 0 }, { 255, 255 } };
            int[][] b = new int[][] { { 0, 0 }, { 255, 255 } };
            // In this first pass r, g and b are only the pairs 0,0 and 255,255, so only R adds an
            // inner point; the second pass sets all four lists.
            int[][] R = new int[][] { { 0, 0 }, { 131, 155 }, { 255, 255 } };
            filter.setR(r);
            filter.setG(g);
            filter.setB(b);
            filter.setRGB(R);
            filter.CubicSpline(pixels, width, height, bpp, buffer);

            r = new int[][] { { 0, 0 }, { 115, 101 }, { 213, 205 },
                    { 255, 255 } };
            g = new int[][] { { 0, 17 }, { 90, 107 }, { 182, 177 },
                    { 255, 255 } };
            b = new int[][] { { 0, 65 }, { 79, 114 }, { 217, 207 },
                    { 255, 255 } };
            R = new int[][] { { 0, 0 }, { 78, 63 }, { 117, 117 },
                    { 189, 222 }, { 255, 255 } };
            filter.setR(r);
            filter.setG(g);
            filter.setB(b);
            filter.setRGB(R);
            filter.CubicSpline(buffer, width, height, bpp, pixels);

            buffer1 = buffer;
            int channel = 1;

            // The overlay asset is decoded from resources on every call while the lock is held;
            // its bytes and its own width and height go to MaskFilter with the last argument 4.
            Bitmap overlay = BitmapPixels.loadAsset(TujiApp.getInstance()
                    .getResources(), "nashville.png", channel);
            byte[] overlayBuffer = BitmapPixels.toBytes(overlay);

            filter.MaskFilter(pixels, buffer, width, height, overlayBuffer,
                    overlay.getWidth(), overlay.getHeight(), channel, 4);

        }

        // Built from buffer1, which names buffer, the second array of the mask step.
        return BitmapPixels.toBitmap(buffer1, width, height, 1);
    }

    /**
     * Downscales the input to at most 1280 px on its longest side and applies
     * the filter with the given id; returns null if the filter runs out of memory.
     */
    public static Bitmap applyFilter(Bitmap input, int filterId) {
        // Holds the engine lock for the whole call; the apply methods lock it again, which Java
        // allows because monitors are reentrant.
        synchronized (filter) {
            try {

                // Shrinks the image so its longer side is at most 1280 px, keeping the aspect
                // ratio: 2560x1920 gives scale 0.5 and becomes 1280x960, while 1000x800 is left
                // unchanged; the int casts truncate fractional sizes.
                int maxWidth = 1280;
                if (input != null && !input.isRecycled()) {
                    int scaleTo = Math.max(input.getWidth(), input.getHeight());
                    if (scaleTo > maxWidth) {
                        float scale = (float) maxWidth / scaleTo;
                        input = Bitmap.createScaledBitmap(input,
                                (int) (input.getWidth() * scale),
                                (int) (input.getHeight() * scale), false);
                    }
                }

                // Maps each filter id to its method. Any other id, including the 0 that
                // displayScene uses for a scene without a filter, leaves the switch and returns
                // the possibly shrunk input as it is. A null input reaches the chosen filter,
                // which returns null.
                switch (filterId) {
                case 2000:
                    return applyBoxBlur(input);
                case 1003:
                    return applyBrannan(input);
                case 1008:
                    return applyCurveTone(input);
                case 1006:
                    return applyHueShift(input);
                case 1007:
                    return applyLomo(input);
                case 1002:
                    return applyNashville(input);
                case 1001:
                    return applyRise(input);
                case 1004:
                    return applySutro(input);
                case 1005:
                    return applyWalden(input);

                }

            } catch (Error error) {
                // Catches Error, such as OutOfMemoryError from scaling or pixel buffers, and
                // returns null; exceptions are not caught and reach the caller.
                error.printStackTrace();

                return null;
            }

            return input;
        }

    }

    /**
     * Initialize the native filter engine.
     */
    public static void initFilter() {
        // Creates the engine only while the field is null, so repeated calls keep the first
        // engine.
        if (filter == null) {
            filter = new UpixImageFilter();
            // The engine reads its data through the app's AssetManager, so the application
            // instance must already exist.
            filter.init(TujiApp.getInstance().getResources().getAssets());
        }
    }

    /**
     * Load a bitmap and apply filter asynchronously.
     */
    public static void loadFilteredBitmap(Bitmap sourceBitmap, String source,
            int filterId, ImageSize size, BitmapCallback callback) {

        // A null or empty source returns at once and the callback is never called.
        if (TextUtils.isEmpty(source))
            return;

        if (!filterCacheDir.exists()) {
            filterCacheDir.mkdirs();
        }

        String originalPath = FileUtils.toFileUrl(source);
        // The cache name is the hashed file URL plus the filter id, for example <hash>_1002 for
        // Nashville.
        String targetFileName = md5Namer.generate(originalPath) + "_"
                + filterId;

        if (size != null) {
            // A height over 400 px adds _l, so a 640x640 request uses <hash>_1002_l and a height
            // of exactly 400 adds nothing; _l keeps these files apart from the _m files that
            // displayFiltered writes for the same source and filter.
            if (size.getHeight() > 400)
                targetFileName += "_l";

        }

        String targetFilePath = filterCacheDir.getAbsolutePath() + "/"
                + targetFileName;

        File targetFile = new File(targetFilePath);

        // Carries the callback through BitmapLoadListener and ResultHandler; its bitmap field is
        // filled when loading completes.
        BitmapHolder bitmapHolder = new BitmapHolder();
        bitmapHolder.callback = callback;

        // A hit needs an existing regular file that is not empty; a zero-length file from a failed
        // write counts as a miss.
        if (targetFile.exists() && targetFile.isFile()
                && targetFile.length() > 0) {

            // The filtered file is already on disk, so the loader is told not to cache it on disk
            // again. Each request gets a target of its own (no uri), so requests for one file do
            // not cancel each other.
            ImageLoader.getInstance().displayImage(
                    FileUtils.toFileUrl(targetFilePath),
                    new ImageNonViewAware(size, ViewScaleType.CROP),
                    new DisplayImageOptions.Builder().cacheInMemory(true)
                            .cacheOnDisc(false)
                            .bitmapConfig(Bitmap.Config.ARGB_8888)
                            .showImageOnLoading(null)
                            .displayer(new CachingBitmapDisplayer())
                            .considerExifParams(true)
                            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                            .build(), new BitmapLoadListener(bitmapHolder));
        } else {
            // Clears a zero-length file at the path before regenerating it; when nothing exists
            // there, File.delete simply returns false.
            if (!targetFile.isFile() || targetFile.length() <= 0) {
                targetFile.delete();
            }

            // With no bitmap supplied, the original is loaded at the requested size, without disk
            // caching, and ImageSaveListener receives the filter id, holder and target path.
            if (sourceBitmap == null) {
                ImageLoader
                .getInstance()
                .displayImage(
                        originalPath,
                        new ImageNonViewAware(size, ViewScaleType.CROP),
                        new DisplayImageOptions.Builder()
                                .cacheInMemory(true)
                                .cacheOnDisc(false)
                                .bitmapConfig(Bitmap.Config.ARGB_8888)
                                .showImageOnLoading(null)
                                .displayer(new CachingBitmapDisplayer())
                                .considerExifParams(true)
                                .imageScaleType(
                                        ImageScaleType.IN_SAMPLE_POWER_OF_2)
                                .build(),
                        new ImageSaveListener(filterId, bitmapHolder,
                                targetFilePath));
            }else{
                // With a bitmap given, SaveBitmapTask is posted 10 ms later on a Handler created
                // here. A no-argument Handler binds to the calling thread's Looper, so this branch
                // must be called from a thread that has one, such as the main thread.
                new Handler().postDelayed(new SaveBitmapTask(sourceBitmap, filterId,
                        bitmapHolder, targetFilePath), 10);
            }

        }

    }

    /**
     * Display a scene with optional filter applied.
     * 
     * @param scene
     *            Scene to display
     * @param imageView
     *            Target ImageView
     */
    public static void displayScene(Scene scene, boolean useFilter,
            ImageView imageView) {

        // A null scene shows nothing; for any other scene, getImage() must not return null.
        if (scene != null) {

            // The filter id comes from the type of the scene's filter image, or 0 when it has
            // none.
            int filterId = 0;
            if (scene.getFilterImage() != null)
                filterId = scene.getFilterImage().getType();

            // Rise (1001) is used only when the HelpPrefs filter switch is on, the caller passes
            // useFilter and the scene has no filter of its own; otherwise a scene without a filter
            // keeps id 0, which applyFilter leaves unfiltered.
            if ((HelpPrefs.getInstance().getFilterSwitch())
                    && useFilter && filterId == 0) {

                filterId = 1001;

            }

            // Uses the three-argument overload, so the image is requested at 640x640 and cached
            // under the _m name.
            displayFiltered(FileUtils.toFileUrl(scene.getImage().getUrl()),
                    imageView, filterId);
        }

    }

    /**
     * Load a filtered bitmap asynchronously with callback.
     */
    public static void loadFilteredBitmap(String source, int filterId,
            ImageSize size, BitmapCallback callback) {

        // Passes no source bitmap, so on a cache miss the original is always loaded from source.
        loadFilteredBitmap(null, source, filterId, size, callback);
    }

    public static void displayFiltered(String source, ImageView imageView,
            int filterId) {
        // The default size is 640x640; its height is over 400, so cache files get the _m suffix.
        displayFiltered(source, imageView, new ImageSize(640, 640), filterId);

    }

    public static void displayFiltered(String source, ImageView imageView,
            ImageSize size, int filterId) {
        displayFiltered(source, imageView, size, filterId, null);
    }

    public static void displayFiltered(String source, ImageView imageView,
            ImageSize size, int filterId, ImageLoadingListener loadingListener) {
        // saveToCache defaults to false, so when a filter fails the unfiltered image is shown
        // instead.
        displayFiltered(source, imageView, size, filterId, loadingListener,
                false);

    }

    /**
     * Display source image with filter applied.
     */
    public static void displayFiltered(String source, ImageView imageView,
            ImageSize size, int filterId, ImageLoadingListener loadingListener,
            boolean saveToCache) {

        // An empty source shows nothing and loadingListener is never called.
        if (TextUtils.isEmpty(source))
            return;

        if (!filterCacheDir.exists()) {
            filterCacheDir.mkdirs();
        }

        String originalPath = FileUtils.toFileUrl(source);
        // Same naming scheme as loadFilteredBitmap but with _m: Rise at 640x640 becomes
        // <hash>_1001_m, while a null size or a height of 400 px or less gives just <hash>_1001.
        String targetFileName = md5Namer.generate(originalPath) + "_"
                + filterId;

        if (size != null) {
            if (size.getHeight() > 400)
                targetFileName += "_m";
        }

        String targetFilePath = filterCacheDir.getAbsolutePath() + "/"
                + targetFileName;

        File targetFile = new File(targetFilePath);

        if (targetFile.exists() && targetFile.isFile()
                && targetFile.length() > 0) {

            // Cache hit: the stored JPEG is shown with no further filtering and no disk caching,
            // because the file is already the cache. loadingListener is not passed on this path.
            ImageLoader.getInstance().displayImage(
                    FileUtils.toFileUrl(targetFilePath),
                    imageView,
                    new DisplayImageOptions.Builder().cacheInMemory(true)
                            .cacheOnDisc(false)
                            .bitmapConfig(Bitmap.Config.ARGB_8888)
                            .showImageOnLoading(null)
                            .displayer(new CachingBitmapDisplayer())
                            .considerExifParams(true)
                            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                            .build());

        } else {
            // Removes a zero-length entry so that CacheSavingProcessor writes a fresh file at this
            // path.
            if (!targetFile.isFile() || targetFile.length() <= 0) {
                targetFile.delete();
            }
            // Cache miss: the original is loaded with disk caching on, and CacheSavingProcessor
            // filters it, writes the file so the next call hits the cache, and returns the
            // filtered bitmap to the displayer. saveToCache becomes the processor's keepOnFailure,
            // so with true a failed filter shows null instead of the unfiltered image.
            ImageLoader
                    .getInstance()
                    .displayImage(
                            originalPath,
                            imageView,
                            new DisplayImageOptions.Builder()
                                    .cacheInMemory(true)
                                    .cacheOnDisc(true)
                                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                                    .showImageOnLoading(null)
                                    .displayer(new CachingBitmapDisplayer())
                                    .considerExifParams(true)
                                    .imageScaleType(
                                            ImageScaleType.IN_SAMPLE_POWER_OF_2)
                                    .postProcessor(
                                            new CacheSavingProcessor(filterId,
                                                    targetFilePath, saveToCache))

                                    .build(), loadingListener);

        }

    }

    /**
     * Apply Brannan filter.
     */
    public static Bitmap applyBrannan(Bitmap input) {
        if (input == null || input.isRecycled())
            return null;

        int width = input.getWidth();
        int height = input.getHeight();
        int bpp = 4;
        byte[] pixels = BitmapPixels.toBytes(input);
        byte[] buffer = new byte[width * height * bpp];
        byte[] buffer1;

        // The point lists are declared here but built and set inside the lock, since the engine
        // keeps them between setRGB and CubicSpline.
        int[][] r = null;
        int[][] g = null;
        int[][] b = null;
        int[][] R = null;

        synchronized (filter) {

            // The first pass sets inner points on all four lists; AdjustHSL then takes buffer
            // first and pixels second, which keeps the alternation going.
            r = new int[][] { { 0, 30 }, { 44, 71 }, { 118, 129 },
                    { 196, 212 }, { 238, 255 } };
            g = new int[][] { { 25, 0 }, { 122, 136 }, { 205, 197 },
                    { 253, 248 } };
            b = new int[][] { { 0, 34 }, { 62, 71 }, { 149, 136 },
                    { 205, 160 }, { 255, 222 } };
            R = new int[][] { { 0, 0 }, { 69, 63 }, { 175, 201 }, 
                    { 255, 255 } };
            filter.setR(r);
            filter.setG(g);
            filter.setB(b);
            filter.setRGB(R);
            filter.CubicSpline(pixels, width, height, bpp, buffer);

            filter.AdjustHSL(buffer, pixels, width, height, 0, -30, 0, 1);

           // The second pass keeps r, g and b at the two end pairs and changes only R, taking
           // pixels first and buffer second.
           r = new int[][] { { 0, 0 }, { 255, 255 } };
            g = new int[][] { { 0, 0 }, { 255, 255 } };
            b = new int[][] { { 0, 0 }, { 255, 255 } };
            R = new int[][] { { 0, 0 }, { 40, 33 }, { 118, 135 },
                    { 188, 207 }, { 255, 255 } };
            filter.setR(r);
            filter.setG(g);
            filter.setB(b);
            filter.setRGB(R);
            filter.CubicSpline(pixels, width, height, bpp, buffer);

            // buffer1 is set before the mask runs and names pixels, the mask's second array, so
            // the returned bitmap is read from the array the mask step writes.
            buffer1 = pixels;
            int channel = 1;

            Bitmap overlay = BitmapPixels.loadAsset(TujiApp.getInstance()
                    .getResources(), "brannan.png", channel);
            byte[] overlayBuffer = BitmapPixels.toBytes(overlay);

            // brannan.png is masked with last argument 4, as in Nashville; Sutro and Walden use 6,
            // Lomo 13 and Rise 14.
            filter.MaskFilter(buffer, pixels, width, height, overlayBuffer,
                    overlay.getWidth(), overlay.getHeight(), channel, 4);

        }

        return BitmapPixels.toBitmap(buffer1, width, height, 1);
    }

    /**
     * Release native filter resources.
     */
    public static void releaseFilter() {
        // The field stays set after release, so a later initFilter still sees an engine and does
        // not create a new one.
        if (filter != null)
            filter.release();
    }

    /**
     * Apply Sutro filter.
     */
    public static Bitmap applySutro(Bitmap input) {
        if (input == null || input.isRecycled())
            return null;

        int width = input.getWidth();
        int height = input.getHeight();
        int bpp = 4;
        byte[] pixels = BitmapPixels.toBytes(input);
        byte[] buffer = new byte[width * height * bpp];
        byte[] buffer1;

        synchronized (filter) {

            // Sutro starts with AdjustHSL before any spline, then runs two spline passes and masks
            // sutro.png with last argument 6; the result ends in pixels.
            filter.AdjustHSL(pixels, buffer, width, height, 0, -16, 0, 1);

            int[][] r = new int[][] { { 0, 0 }, { 255, 255 } };
            int[][] g = new int[][] { { 0, 0 }, { 255, 255 } };
            int[][] b = new int[][] { { 0, 0 }, { 255, 255 } };
            int[][] R = new int[][] { { 0, 0 }, { 38, 28 }, { 118, 120 },
                    { 180, 201 }, { 255, 255 } };
            filter.setR(r);
            filter.setG(g);
            filter.setB(b);
            filter.setRGB(R);
            // The first spline pass takes buffer first, where AdjustHSL left its output, and
            // pixels second.
            filter.CubicSpline(buffer, width, height, bpp, pixels);

            r = new int[][] { { 0, 0 }, { 43, 49 }, { 131, 139 },
                    { 207, 217 }, { 253, 255 } };
            g = new int[][] { { 0, 0 }, { 107, 101 }, { 165, 171 },
                    { 255, 255 } };
            b = new int[][] { { 0, 0 }, { 23, 30 }, { 206, 200 }, { 255, 239 } };
            R = new int[][] { { 5, 0 }, { 78, 67 }, { 196, 206 },
                    { 253, 248 } };
            filter.setR(r);
            filter.setG(g);
            filter.setB(b);
            filter.setRGB(R);
            filter.CubicSpline(pixels, width, height, bpp, buffer);

            buffer1 = pixels;
            int channel = 1;

            Bitmap overlay = BitmapPixels.loadAsset(TujiApp.getInstance()
                    .getResources(), "sutro.png", channel);
            byte[] overlayBuffer = BitmapPixels.toBytes(overlay);

            filter.MaskFilter(buffer, pixels, width, height, overlayBuffer,
                    overlay.getWidth(), overlay.getHeight(), channel, 6);

        }

        return BitmapPixels.toBitmap(buffer1, width, height, 1);
    }

    /**
     * Apply Walden filter.
     */
    public static Bitmap applyWalden(Bitmap input) {
        if (input == null || input.isRecycled())
            return null;

        int width = input.getWidth();
        int height = input.getHeight();
        int bpp = 4;
        byte[] pixels = BitmapPixels.toBytes(input);
        byte[] buffer = new byte[width * height * bpp];
        byte[] buffer1;

        synchronized (filter) {

            // Walden sets inner points on all four lists in its first pass and only on R in its
            // second, then masks walden.png from pixels into buffer.
            int[][] r = new int[][] { { 13, 24 }, { 130, 141 },
                    { 200, 206 }, { 255, 224 } };
            int[][] g = new int[][] { { 0, 45 }, { 130, 146 }, { 178, 184 },
                    { 220, 219 }, { 248, 243 } };
            int[][] b = new int[][] { { 0, 83 }, { 56, 107 }, { 118, 145 },
                    { 210, 201 }, { 234, 225 } };
            int[][] R = new int[][] { { 13, 0 }, { 53, 46 }, { 131, 131 },
                    { 204, 214 }, { 255, 245 } };
            filter.setR(r);
            filter.setG(g);
            filter.setB(b);
            filter.setRGB(R);
            filter.CubicSpline(pixels, width, height, bpp, buffer);

            r = new int[][] { { 0, 0 }, { 255, 255 } };
            g = new int[][] { { 0, 0 }, { 255, 255 } };
            b = new int[][] { { 0, 0 }, { 255, 255 } };
            R = new int[][] { { 0, 0 }, { 122, 159 }, { 255, 255 } };
            filter.setR(r);
            filter.setG(g);
            filter.setB(b);
            filter.setRGB(R);
            filter.CubicSpline(buffer, width, height, bpp, pixels);

            // buffer is the mask's second array, so it holds the result.
            buffer1 = buffer;
            int channel = 1;

            Bitmap overlay = BitmapPixels.loadAsset(TujiApp.getInstance()
                    .getResources(), "walden.png", channel);
            byte[] overlayBuffer = BitmapPixels.toBytes(overlay);

            filter.MaskFilter(pixels, buffer, width, height, overlayBuffer,
                    overlay.getWidth(), overlay.getHeight(), channel, 6);

        }

        return BitmapPixels.toBitmap(buffer1, width, height, 1);
    }

    /**
     * Runs a spline pass, AdjustHSL, then a second spline pass with inner points on every list;
     * there is no overlay, and the last step's second array is buffer.
     */
    public static Bitmap applyHueShift(Bitmap input) {
        if (input == null || input.isRecycled())
            return null;

        int width = input.getWidth();
        int height = input.getHeight();
        int bpp = 4;
        byte[] pixels = BitmapPixels.toBytes(input);
        byte[] buffer = new byte[width * height * bpp];
        byte[] buffer1;

        synchronized (filter) {

            int[][] r = new int[][] { { 0, 0 }, { 255, 255 } };
            int[][] g = new int[][] { { 0, 0 }, { 255, 255 } };
            int[][] b = new int[][] { { 0, 0 }, { 255, 255 } };
            int[][] R = new int[][] { { 0, 0 }, { 58, 45 }, { 177, 195 },
                    { 255, 255 } };
            filter.setR(r);
            filter.setG(g);
            filter.setB(b);
            filter.setRGB(R);
            filter.CubicSpline(pixels, width, height, bpp, buffer);

            filter.AdjustHSL(buffer, pixels, width, height, 0, 17, 0, 1);

            r = new int[][] { { 0, 0 }, { 87, 81 }, { 223, 219 },
                    { 255, 255 } };
            g = new int[][] { { 0, 0 }, { 93, 88 }, { 192, 195 },
                    { 255, 255 } };
            b = new int[][] { { 0, 0 }, { 76, 67 }, { 203, 191 }, { 255, 255 } };
            R = new int[][] { { 0, 0 }, { 41, 33 }, { 221, 234 },
                    { 255, 255 } };
            filter.setR(r);
            filter.setG(g);
            filter.setB(b);
            filter.setRGB(R);
            filter.CubicSpline(pixels, width, height, bpp, buffer);

        }

        // Assigned after the lock is released; from here on only the local arrays are read.
        buffer1 = buffer;
        return BitmapPixels.toBitmap(buffer1, width, height, 1);
    }

    public static Bitmap applyLomo(Bitmap input) {
        if (input == null || input.isRecycled())
            return null;

        int width = input.getWidth();
        int height = input.getHeight();
        int bpp = 4;
        byte[] pixels = BitmapPixels.toBytes(input);
        byte[] buffer = new byte[width * height * bpp];
        byte[] buffer1;

        int[][] r = null;
        int[][] g = null;
        int[][] b = null;
        int[][] R = null;

        synchronized (filter) {

            // Lomo runs two spline passes, then AdjustHSL from pixels to buffer, then masks
            // lomo.png back into pixels with last argument 13.
            r = new int[][] { { 0, 0 }, { 61, 54 }, { 186, 196 }, { 255, 255 } };
            g = new int[][] { { 0, 0 }, { 73, 64 }, { 184, 194 },
                    { 255, 255 } };
            b = new int[][] { { 0, 0 }, { 58, 66 }, { 200, 191 }, { 255, 255 } };
            R = new int[][] { { 0, 0 }, { 72, 52 }, { 174, 197 },
                    { 255, 255 } };
            filter.setR(r);
            filter.setG(g);
            filter.setB(b);
            filter.setRGB(R);
            filter.CubicSpline(pixels, width, height, bpp, buffer);

            r = new int[][] { { 0, 0 }, { 255, 255 } };
            g = new int[][] { { 0, 0 }, { 255, 255 } };
            b = new int[][] { { 0, 0 }, { 255, 255 } };
            R = new int[][] { { 0, 0 }, { 127, 153 }, { 255, 255 } };
            filter.setR(r);
            filter.setG(g);
            filter.setB(b);
            filter.setRGB(R);
            filter.CubicSpline(buffer, width, height, bpp, pixels);

            filter.AdjustHSL(pixels, buffer, width, height, 0, -9, 0, 1);

            int channel = 1;

            Bitmap overlay = BitmapPixels.loadAsset(TujiApp.getInstance()
                    .getResources(), "lomo.png", channel);
            byte[] overlayBuffer = BitmapPixels.toBytes(overlay);

            filter.MaskFilter(buffer, pixels, width, height, overlayBuffer,
                    overlay.getWidth(), overlay.getHeight(), channel, 13);

        }

        // pixels is the mask's second array, so it holds the result.
        buffer1 = pixels;
        return BitmapPixels.toBitmap(buffer1, width, height, 1);
    }

    public static Bitmap applyCurveTone(Bitmap input) {
        if (input == null || input.isRecycled())
            return null;

        int width = input.getWidth();
        int height = input.getHeight();
        int bpp = 4;
        byte[] pixels = BitmapPixels.toBytes(input);
        byte[] buffer = new byte[width * height * bpp];
        byte[] buffer1;

        int[][] r = null;
        int[][] g = null;
        int[][] b = null;
        int[][] R = null;

        synchronized (filter) {

            // CurveTone runs AdjustHSL and then one spline pass with per-channel points, where R
            // has only its end pairs; there is no overlay, and the result ends in pixels.
            filter.AdjustHSL(pixels, buffer, width, height, 0, -10, 0, 1);

           r = new int[][] { { 0, 18 }, { 22, 29 }, { 104, 136 },
                    { 129, 168 }, { 157, 194 }, { 203, 227 }, { 255, 243 } };
            g = new int[][] { { 0, 46 }, { 28, 57 }, { 116, 151 },
                    { 205, 193 }, { 255, 246 } };
            b = new int[][] { { 0, 46 }, { 34, 62 }, { 129, 160 },
                    { 193, 202 }, { 255, 243 } };
            R = new int[][] { { 0, 0 }, { 255, 255 } };
            filter.setR(r);
            filter.setG(g);
            filter.setB(b);
            filter.setRGB(R);
            filter.CubicSpline(buffer, width, height, bpp, pixels);

        }

        buffer1 = pixels;
        return BitmapPixels.toBitmap(buffer1, width, height, 1);
    }

    public static Bitmap applyRise(Bitmap input) {
        if (input == null || input.isRecycled())
            return null;

        int width = input.getWidth();
        int height = input.getHeight();
        int bpp = 4;
        byte[] pixels = BitmapPixels.toBytes(input);
        byte[] buffer = new byte[width * height * bpp];
        byte[] buffer1;

        int[][] r = null;
        int[][] g = null;
        int[][] b = null;
        int[][] R = null;

        synchronized (filter) {

            // The first r list has only two points, 0,11 and 254,238; each list is passed to the
            // engine as given.
            r = new int[][] { { 0, 11 }, { 254, 238 } };
            g = new int[][] { { 0, 8 }, { 141, 138 }, { 242, 255 } };
            b = new int[][] { { 0, 19 }, { 76, 87 }, { 142, 140 }, { 255, 241 } };
            R = new int[][] { { 0, 0 }, { 48, 53 }, { 195, 211 }, { 255, 255 } };
            filter.setR(r);
            filter.setG(g);
            filter.setB(b);
            filter.setRGB(R);
            filter.CubicSpline(pixels, width, height, bpp, buffer);

            r = new int[][] { { 0, 0 }, { 255, 255 } };
            g = new int[][] { { 0, 0 }, { 255, 255 } };
            b = new int[][] { { 0, 0 }, { 255, 255 } };
            R = new int[][] { { 0, 0 }, { 71, 63 }, { 170, 190 },
                    { 255, 255 } };
            filter.setR(r);
            filter.setG(g);
            filter.setB(b);
            filter.setRGB(R);
            filter.CubicSpline(buffer, width, height, bpp, pixels);

            int channel = 1;

            Bitmap overlay = BitmapPixels.loadAsset(TujiApp.getInstance()
                    .getResources(), "rise1.png", channel);
            byte[] overlayBuffer = BitmapPixels.toBytes(overlay);

            // Rise masks two overlays in turn with last argument 14: rise1.png from pixels into
            // buffer, then rise2.png from buffer back into pixels, reusing the overlay variables.
            filter.MaskFilter(pixels, buffer, width, height, overlayBuffer,
                    overlay.getWidth(), overlay.getHeight(), channel, 14);

            overlay = BitmapPixels.loadAsset(
                    TujiApp.getInstance().getResources(), "rise2.png", channel);
            overlayBuffer = BitmapPixels.toBytes(overlay);

            filter.MaskFilter(buffer, pixels, width, height, overlayBuffer,
                    overlay.getWidth(), overlay.getHeight(), channel, 14);

        }

        buffer1 = pixels;
        return BitmapPixels.toBitmap(buffer1, width, height, 1);
    }

    public static Bitmap applyBoxBlur(Bitmap input) {

        if (input == null || input.isRecycled())
            return null;

        int width = input.getWidth();
        int height = input.getHeight();
        int bpp = 4;

        // A bitmap that is not ARGB_8888, such as RGB_565, is copied through an int pixel array
        // into a new ARGB_8888 bitmap, so its byte copy has the four bytes per pixel that buffer
        // is sized for.
        if (input.getConfig() != Bitmap.Config.ARGB_8888) {
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            int[] pixels = new int[width * height];
            input.getPixels(pixels, 0, width, 0, 0, width, height);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            input = bitmap;
        }

        byte[] pixels = BitmapPixels.toBytes(input);
        byte[] buffer = new byte[width * height * bpp];
        byte[] buffer1;

        synchronized (filter) {

            // The blur range is a tenth of the shorter side, for example 96 for 1280x960; images
            // under 10 px on a side get 0. Two passes run, pixels to buffer and back, so the
            // result ends in pixels.
            int blurRange = Math.min(width, height) / 10;
            filter.BoxBlur(pixels, buffer, width, height, blurRange, 1);
            filter.BoxBlur(buffer, pixels, width, height, blurRange, 1);
        }

        buffer1 = pixels;
        return BitmapPixels.toBitmap(buffer1, width, height, 1);
    }

}
