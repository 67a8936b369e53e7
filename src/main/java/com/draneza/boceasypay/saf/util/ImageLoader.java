/*
 * Loads images by URL through three tiers: soft references in memory, a JPEG file cache on disk
 * named by the URL's last path segment, and HTTP downloads on a five-thread pool. loadBitmap
 * answers synchronously from memory or disk. On a miss it queues a NetFetchTask and returns null,
 * and the result reaches the ImageCallback later through handler. The disk folder follows whether
 * external storage is mounted, for reads and saves alike. clearCache stops the pool for good.
 */
package com.draneza.boceasypay.saf.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.core.config.ApiEndpoints;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

    /**
     * The key is the untrimmed URL. A soft referent may be cleared by the VM, and loadBitmap
     * treats that as a miss.
     */
    public Map<String, SoftReference<Bitmap>> memoryCache = new HashMap<String, SoftReference<Bitmap>>();
    /**
     * At most five downloads run at once and further tasks wait in the queue.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(5);
    /**
     * Handler's default constructor binds to the constructing thread's Looper. So this loader must
     * be built on a thread that has one, and callbacks run there.
     */
    Handler handler = new ResultHandler(this);


    /**
     * Only the part after the last slash names the file, so a URL ending in /a/b.jpg maps to
     * baseDir plus b.jpg. Decode failures and OutOfMemoryError give null.
     */
    private Bitmap loadFromDisk(String baseDir, String imageUrl) {
        Bitmap bitmap = null;
        String localPath = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
        String diskCachePath = baseDir + localPath;
        try {
            bitmap = BitmapFactory.decodeFile(diskCachePath);
        } catch (OutOfMemoryError error) {
        } catch (Exception e) {
        }
        return bitmap;
    }


    /**
     * The bounds-only pass returns null and only fills options. The sample size comes from byte
     * length alone, not from the measured dimensions.
     */
    private Bitmap decodeSampled(byte[] imageByte) {
        Log.i("loader", "compress");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bm = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length, options);
        options.inJustDecodeBounds = false;
        // one sample step per 50 KB of encoded data
        int div = imageByte.length / 51200;
        Log.v("loader", "imageByte.length" + imageByte.length);
        Log.v("loader", "options.inSampleSize" + div);

        // From downloadBitmap the length exceeds 51200, so div is at least 1. For example, 80000
        // bytes gives 1 (full size) and 180000 gives 3, which BitmapFactory rounds down to the
        // power of two 2.
        options.inSampleSize = div > 0 ? div : 1;
        Log.v("loader", "options.inSampleSize" + options.inSampleSize);
        // If this decode runs out of memory, bm still holds the null from the bounds pass.
        try {
            bm = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length, options);
        } catch (OutOfMemoryError e) {
            Log.v("loader", e.getMessage());
        }
        return bm;
    }


    /**
     * Chooses the same folder loadBitmap reads for the current storage state. Each save runs on
     * its own new thread, outside the executor.
     */
    private void saveAsync(Bitmap bitmap, String imageUrl) {
        if (bitmap == null || imageUrl == null || "".equals(imageUrl))
            return;
        //disk
        if (isExternalStorageMounted()) {
            new Thread(new DiskSaveThread(this, bitmap, imageUrl)).start();
        } else {
            new Thread(new FallbackSaveThread(ImageLoader.this, bitmap, imageUrl)).start();
        }
    }

    /**
     * 将图片存入手机SD卡缓存
     */
    void saveToDisk(String baseCacheDir, Bitmap bitmap, String imageUrl) {
        String localPath = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
        File saveFile = new File(baseCacheDir + localPath);
        // An existing file is never overwritten, so the first image saved under a file name is
        // kept.
        if (!saveFile.exists()) {
            try {
                saveFile.getParentFile().mkdirs();
                saveFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(saveFile);
                // Always JPEG at quality 50, whatever the source format.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
                fos.close();
            } catch (Exception e) {
            }
        }
    }


    /**
     * Each miss queues its own task, so repeated calls for one URL before the first download
     * finishes fetch it again.
     */
    public Bitmap loadBitmap(Context activity, final String imageUrl, final ImageCallback imageCallback, boolean cache) {
        // An entry whose referent was cleared falls through to the disk check.
        if (memoryCache.containsKey(imageUrl)) {
            Bitmap bitmap = memoryCache.get(imageUrl).get();
            if (bitmap != null) {
                Log.i("loader", "get bitmap from memory");
                return bitmap;
            }
        }

        // Images saved while storage was mounted are not found here while it is not, and the
        // reverse.
        if (isExternalStorageMounted()) {
            String baseCacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/boceasypay/imgCache/";
            Bitmap bitmap = loadFromDisk(baseCacheDir, imageUrl);
            if (bitmap != null) {
                Log.i("loader", "get bitmap from disk");
                try {
                    memoryCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
                } catch (OutOfMemoryError e) {
                    Log.i("loader", e.getMessage());
                }
                return bitmap;
            }
        } else {
            String baseCacheDir = ApiEndpoints.IMAGE_CACHE_DIR;
            Bitmap bitmap = loadFromDisk(baseCacheDir, imageUrl);
            if (bitmap != null) {
                Log.i("loader", "get bitmap from disk");
                try {
                    memoryCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
                } catch (OutOfMemoryError e) {
                    Log.i("loader", e.getMessage());
                }
                return bitmap;
            }
        }

        // After clearCache nothing is queued, and the caller gets null with no callback ever.
        if (!executor.isShutdown()) {
            NetFetchTask task = new NetFetchTask(ImageLoader.this, imageUrl, activity, imageCallback);
            executor.execute(task);
        }
        return null;

    }

    /**
     * Runs on a pool thread. Payloads over 51200 bytes are downsampled. On download failure
     * default_icon is returned without being saved, so a later load tries the network again.
     */
    public Bitmap downloadBitmap(String imageUrl, Context activity) {
        // Only the request uses the trimmed URL; saving and caching use it as given.
        byte[] imageByte = downloadBytes(imageUrl.trim());
        Bitmap bitmap = null;
        if (imageByte != null) {
            if (imageByte.length > 51200) {
                bitmap = decodeSampled(imageByte);
            } else {
                Log.i("loader", " un compress");
                try {
                    bitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
                } catch (OutOfMemoryError e) {
                    Log.i("loader", e.getMessage());
                }
            }
            // If decoding failed, bitmap is null and saveAsync writes nothing.
            saveAsync(bitmap, imageUrl);
        } else {
            bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_icon);
        }

        return bitmap;
    }


    /**
     * shutdownNow interrupts running downloads and drops queued ones. The pool is never replaced.
     * Recycled bitmaps must not be drawn again by views still showing them.
     */
    public void clearCache() {
        executor.shutdownNow();
        Log.i("loader", "clear_small_ImageMap begin");
        for (Map.Entry<String, SoftReference<Bitmap>> entry : memoryCache.entrySet()) {
            Bitmap bitmap = entry.getValue().get();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        memoryCache.clear();
        System.gc();
        Log.i("loader", "clear_small_ImageMap end");
    }


    /**
     * Only the empty string is special-cased; imageUrl must not be null. On a miss the default
     * icon stays until the callback replaces it.
     */
    public void displayImage(Context activity, String imageUrl, ImageView imageView) {
        if ("".equals(imageUrl)) {
            imageView.setImageResource(R.drawable.default_icon);
        } else {
            Bitmap bitmap = loadBitmap(activity, imageUrl, new ImageViewCallback(
                    ImageLoader.this, imageView), false);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageResource(R.drawable.default_icon);
            }
        }
    }

    /**
     * The later result goes to whichever view in gridView is tagged with imageUrl, not necessarily
     * imageView.
     */
    public void displayImageInGrid(Context activity, String imageUrl, ImageView imageView, GridView gridView) {
        if ("".equals(imageUrl)) {
            imageView.setImageResource(R.drawable.default_icon);
        } else {
            Bitmap bitmap = loadBitmap(activity, imageUrl, new GridImageCallback(ImageLoader.this, gridView), false);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageResource(R.drawable.default_icon);
            }
        }
    }

    /**
     * Same as displayImageInGrid, with the tag lookup done in listView.
     */
    public void displayImageInList(Context activity, String imageUrl, ImageView imageView, ListView listView) {
        if ("".equals(imageUrl)) {
            imageView.setImageResource(R.drawable.default_icon);
        } else {
            Bitmap bitmap = loadBitmap(activity, imageUrl, new ListImageCallback(ImageLoader.this, listView), false);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageResource(R.drawable.default_icon);
            }
        }
    }


    /**
     * Returns true even when the soft referent was cleared, and disk is not checked, so true does
     * not promise a memory hit.
     */
    public boolean isCached(String imageUrl) {
        if (memoryCache.containsKey(imageUrl)) {
            return true;
        }
        return false;
    }


    /**
     * Copies the stream in 1 KB chunks. A read error yields null, and both streams are closed
     * either way.
     */
    public byte[] readStream(InputStream inStream) throws IOException {
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        byte[] data = null;
        try {
            while ((len = inStream.read(buffer)) != -1) {
                outSteam.write(buffer, 0, len);
            }
            outSteam.flush();
            data = outSteam.toByteArray();
        } catch (Exception e) {
        } finally {
            inStream.close();
            outSteam.close();
        }
        return data;
    }


    /**
     * Only MEDIA_MOUNTED counts; read-only or other states select the fallback folder.
     */
    public boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }


    /**
     * Returns null unless the GET answers 200. An error status makes getInputStream throw, which
     * also ends in null. Connect and read timeouts are 30 s each.
     */
    public byte[] downloadBytes(String url) {
        InputStream is = null;
        byte[] buf = null;
        try {
            URL myFileUrl = new URL(url);  //资源下载地址
            HttpURLConnection conn = (HttpURLConnection) myFileUrl
                    .openConnection();
            conn.setDoInput(true);
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            is = conn.getInputStream();
            int code = conn.getResponseCode();
            if (code == 200) {
                buf = readStream(is);
                Log.i("test", "getContentLength------" + conn.getContentLength());
            }
        } catch (Exception e) {
            //catch any exception when load Image
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return buf;
    }
}
