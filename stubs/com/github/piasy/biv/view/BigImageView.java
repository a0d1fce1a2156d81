// Stand-in for BigImageView (no registry here serves it): shows the thumbnail, then downloads the
// image into the app's cache with progress, telling the callback on the main thread, and shows it.
package com.github.piasy.biv.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.github.piasy.biv.loader.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * This stub extends ImageView and shows one fully decoded bitmap, whereas the library's
 * BigImageView is a FrameLayout around a zoomable image view.
 */
public class BigImageView extends ImageView {
  private final Handler mMain = new Handler(Looper.getMainLooper());
  private ImageLoader.Callback mCallback;

  public BigImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setImageLoaderCallback(ImageLoader.Callback callback) {
    mCallback = callback;
  }

  /** Takes the ordinal of an ImageView.ScaleType. */
  public void setInitScaleType(int initScaleType) {
    setScaleType(ScaleType.values()[initScaleType]);
  }

  /**
   * Downloads here use plain URL connections on a new thread, not the pluggable image loader that
   * the library works through.
   */
  public void showImage(Uri thumbnail, Uri image) {
    File file = new File(getContext().getCacheDir(), "biv-" + Integer.toHexString(image.hashCode()));
    new Thread(() -> {
      try (InputStream in = new URL(thumbnail.toString()).openStream()) {
        android.graphics.Bitmap bitmap = BitmapFactory.decodeStream(in);
        mMain.post(() -> setImageBitmap(bitmap));
      } catch (IOException e) {
        // The image still follows.
      }
      boolean cached = file.exists();
      try {
        if (!cached) {
          download(image, file);
        }
        mMain.post(() -> {
          if (cached) {
            mCallback.onCacheHit(file);
          } else {
            mCallback.onFinish();
            mCallback.onCacheMiss(file);
          }
          mCallback.onSuccess(file);
          setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        });
      } catch (IOException e) {
        mMain.post(() -> mCallback.onFail(e));
      }
    }).start();
  }

  private void download(Uri image, File file) throws IOException {
    mMain.post(() -> mCallback.onStart());
    File part = new File(file.getPath() + ".part");
    URLConnection connection = new URL(image.toString()).openConnection();
    long length = connection.getContentLengthLong();
    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
      byte[] buffer = new byte[8192];
      long done = 0;
      for (int n; (n = in.read(buffer)) > 0; ) {
        out.write(buffer, 0, n);
        done += n;
        int progress = length > 0 ? (int) (done * 100 / length) : 0;
        mMain.post(() -> mCallback.onProgress(progress));
      }
    }
    if (!part.renameTo(file)) {
      throw new IOException("cannot keep " + file);
    }
  }
}
