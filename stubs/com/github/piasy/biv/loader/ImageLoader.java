// Stand-in for BigImageView (no registry here serves it): what a BigImageView tells of its download.
package com.github.piasy.biv.loader;

import java.io.File;

public interface ImageLoader {
  interface Callback {
    void onCacheHit(File image);

    void onCacheMiss(File image);

    void onStart();

    void onProgress(int progress);

    void onFinish();

    void onSuccess(File image);

    void onFail(Exception error);
  }
}
