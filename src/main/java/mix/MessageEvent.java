package mix;

import android.graphics.Bitmap;

public class MessageEvent{
    public String url;
    public Bitmap bitmap;
    /**
     * Tells which field is set. The other field stays null.
     */
    public boolean isBitmap;

    //Wallpaper URL from a notification
    public MessageEvent(String url) {
        this.url = url;
        isBitmap = false;
    }

    //Wallpaper already downloaded (PreviewActivity)
    public MessageEvent(Bitmap bitmap) {
        this.bitmap = bitmap;
        isBitmap = true;
    }
}
