package activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.garmenia.wallpaperworld.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import mix.Constants;
import mix.MessageEvent;

import org.greenrobot.eventbus.EventBus;

import services.LiveWallpaper;

import utils.PrefsUtils;

/**
 * Has no layout. It either opens the system preview for LiveWallpaper, or downloads the image and
 * hands it to the LiveWallpaper that is already running, then finishes.
 */
public class PreviewActivity extends Activity
{
	private static final String TAG = "activities.PreviewActivity";
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Jelly Bean added the preview intent that takes a component. Older releases only get a
        // toast telling the user to pick this app from the live wallpaper list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            setWallpaper();
        }
        else
        {
            Intent setWallpaper = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            setWallpaper.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
            Resources res = getResources();
            Toast.makeText(this, res.getString(R.string.toast_instruct_lwp_list) +
                    res.getString(R.string.app_name), Toast.LENGTH_LONG).show();

        }

    }

    private void setWallpaper()
    {
        String url = getIntent().getStringExtra(Constants.REMOTE_IMAGE_URL);
        // Saved before branching so that a new LiveWallpaper engine loads this URL from
        // PREFAB_IMAGE_URL.
        PrefsUtils.init(getApplicationContext()).saveString(Constants.PREFAB_IMAGE_URL, url);
        // Only when this app's service is the current wallpaper is the bitmap fetched here.
        // Otherwise the preview starts a new engine, which reads the saved URL itself.
        if (WallpaperManager.getInstance(getApplicationContext()).getWallpaperInfo() != null &&
                WallpaperManager.getInstance(getApplicationContext())
                .getWallpaperInfo().getServiceName().equals("services.LiveWallpaper"))
        {
            downloadBitmap(url);
        }
        else
        {
            Intent setWallpaper = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);

            setWallpaper.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(getApplicationContext(),
                            LiveWallpaper.class));
            startActivity(setWallpaper);
            finish();
        }
    }

    private void downloadBitmap(String url)
    {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.msg_download_first_wallpaper));
        // Not cancelable, so the user stays on this screen until the download ends.
        progressDialog.setCancelable(false);
        progressDialog.show();
        loadBitmap(url);
    }

    //Picasso
    public void loadBitmap(String url)
    {
        // Uses the same size that LiveWallpaper asks for, so both paths give the same crop.
        int width = WallpaperManager.getInstance(getApplicationContext()).getDesiredMinimumWidth();
        int height = WallpaperManager.getInstance(getApplicationContext()).getDesiredMinimumHeight();
        Picasso.get()
                .load(url)
                .resize(width, height).centerCrop()
                .into(loadtarget);
    }

    /**
     * Kept as a field because Picasso holds Targets only weakly.
     */
    private Target loadtarget = new Target()
    {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
        {
            handleLoadedBitmap(bitmap);
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable)
        {
            progressDialog.dismiss();
            finish();
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable)
        {
        }
    };

    public void handleLoadedBitmap(Bitmap bitmap)
    {
        // The dialog is created in downloadBitmap, the only path that starts a load.
        progressDialog.dismiss();
        //Send the bitmap to the live wallpaper
        EventBus.getDefault().post(new MessageEvent(bitmap));
        finish();
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_wallpaper_set),
                Toast.LENGTH_SHORT).show();
    }
}
