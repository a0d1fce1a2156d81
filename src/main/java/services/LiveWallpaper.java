package services;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.onesignal.OneSignal;
import com.garmenia.wallpaperworld.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import mix.Constants;
import mix.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import utils.PrefsUtils;

/**
 * Draws one bitmap that scrolls with the home screen pages. The bitmap comes from saved
 * preferences, from PreviewActivity or from a notification URL, the last two through EventBus.
 */
public class LiveWallpaper extends WallpaperService
{
	String TAG = LiveWallpaper.class.getName();
	PrefsUtils prefsUtils;

	int xPixelsOffset = 0;
	Bitmap bitmap;
	WallpaperEngine wallpaperEngine;
	
	int desiredMinimumWidth = 0;
	int desiredMinimumHeight = 0;

	@Override
	public Engine onCreateEngine() {
		prefsUtils = PrefsUtils.init(getApplicationContext());
		
		desiredMinimumWidth = WallpaperManager.getInstance(getApplicationContext()).getDesiredMinimumWidth();
		desiredMinimumHeight = WallpaperManager.getInstance(getApplicationContext()).getDesiredMinimumHeight();
		
		// onCreateEngine can run more than once, for example for preview and then home. EventBus
		// throws if a subscriber registers twice.
		if (!EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().register(this);
		}
		
		// Overwritten for each new engine, so events reach only the latest one.
		wallpaperEngine = new WallpaperEngine();
		return wallpaperEngine;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onMessageEvent(final MessageEvent event)
	{
		// URL loads are moved to the main thread because Picasso's into() must run there.
		if(event.isBitmap)
			wallpaperEngine.setWallpaper(event.bitmap);
		else
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					wallpaperEngine.setWallpaper(event.url);
				}
			});
	}

	//
	//WallpaperEngine START
	//

	
	class WallpaperEngine extends Engine
	{
		WallpaperEngine()
		{
			String url = "";
			// Priority: URL picked by the user, then the default set from JavaScript, then the
			// built-in image.
			if(prefsUtils.containKey(Constants.PREFAB_IMAGE_URL))
			{
				url = prefsUtils.loadString(Constants.PREFAB_IMAGE_URL);
			}
			else
			{
				if (prefsUtils.containKey(Constants.RANDOM_IMAGE_URL))
				{
					url = prefsUtils.loadString(Constants.RANDOM_IMAGE_URL);
				}
				else
				{
					//For static wallpaper to be rendered at first launch
					url = getResources().getString(R.string.default_image_url);
				}
				// The category tag falls back to Random whenever no prefab URL is saved.
				OneSignal.sendTag("category","Random");
			}
			
			setWallpaper(url);
		}
		
		//For a bitmap already downloaded elsewhere
		public void setWallpaper(final Bitmap newBitmap)
		{
			// The draw is posted to the engine handler, so it runs on the thread that created the
			// engine.
			new Thread(new Runnable() {
				@Override
				public void run()
				{
					bitmap = newBitmap;
					handler.post(drawRunner);
				}
			}).start();
		}
		//Handler and the functions to render wallpaper on home screen
		public final Handler handler = new Handler();
		public final Runnable drawRunner = new Runnable() {
			@Override
			public void run() {
				draw();
			}
		};
		private boolean visible = true;

		@Override
		public void onVisibilityChanged(boolean visible) {
			this.visible = visible;
			if (visible) {
				handler.post(drawRunner);
			} else {
				handler.removeCallbacks(drawRunner);
			}
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			this.visible = false;
			handler.removeCallbacks(drawRunner);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			draw();
		}

		/**
		 * Fills with black first so letterboxed areas are not left with old pixels. lockCanvas
		 * returns null while the surface is not ready.
		 */
		private void draw() {
			SurfaceHolder surfaceHolder = getSurfaceHolder();

			Canvas canvas = null;

			try
			{
				canvas = surfaceHolder.lockCanvas();
				if (canvas != null)
				{
					Paint paint = new Paint();
					paint.setColor(Color.BLACK);
					canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
					if (null != bitmap)
					{
						// Takes a canvas-wide slice starting at xPixelsOffset and centers it
						// vertically. For example, a 1080x1920 canvas with offset 540 reads x 540
						// to 1620, and a 1920-high bitmap gives top 0.
						canvas.drawBitmap(bitmap, new Rect(xPixelsOffset, 0, xPixelsOffset + canvas.getWidth(), canvas.getHeight()),
								new Rect(0, (canvas.getHeight()-bitmap.getHeight())/2, canvas.getWidth(), canvas.getHeight()), paint);
					}
					
				}
			} finally {
				if (canvas != null) {
					// Unlocked in finally so an exception while drawing does not leave the surface
					// locked.
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
			// This frame is already drawn, so any draw still queued is dropped.
			handler.removeCallbacks(drawRunner);
		};

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset)
		{
			// Launchers report offsets of zero or less. Negating one gives the left edge of the
			// slice, for example -540 becomes 540.
			xPixelsOffset = -xPixelOffset;
			draw();
		}
		
		
		//Picasso
		public void setWallpaper(String url)
		{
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
			}

			@Override
			public void onPrepareLoad(Drawable placeHolderDrawable)
			{
			}
		};

		public void handleLoadedBitmap(Bitmap bitmap)
		{
			LiveWallpaper.this.bitmap = bitmap;
			handler.post(drawRunner);
		}
	}


}
