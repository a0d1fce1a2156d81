package modules;

import activities.PreviewActivity;

import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.onesignal.OneSignal;

import mix.Constants;

public class DailyWallpaperModule extends ReactContextBaseJavaModule
{
	private static final String TAG = "modules.DailyWallpaperModule";

	public DailyWallpaperModule(ReactApplicationContext reactContext)
	{
		super(reactContext); //required by React Native
	}

	@Override
	//getName is required to define the name of the module represented in JavaScript
	public String getName()
	{
		return "DailyWallpaper";
	}
	
	//Tag the category and open the live wallpaper preview
	@ReactMethod
	public void turnOnDailyWallpaper(final String thumbnailUrl, String category)
	{
		// Tags this device with the category so pushes can target it. LiveWallpaper resets the tag
		// to Random when no prefab URL is saved.
		OneSignal.sendTag("category", category);
		ReactApplicationContext context = getReactApplicationContext();
		Intent intent = new Intent(context, PreviewActivity.class);
		// Required because the activity is started from the application context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// PreviewActivity reads this as the URL of the wallpaper to set.
		intent.putExtra(Constants.REMOTE_IMAGE_URL, thumbnailUrl);
		context.startActivity(intent);
	}
}
