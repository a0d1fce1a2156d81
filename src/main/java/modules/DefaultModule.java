package modules;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import mix.Constants;

import utils.PrefsUtils;

public class DefaultModule extends ReactContextBaseJavaModule
{
	public DefaultModule(ReactApplicationContext reactContext)
	{
		super(reactContext); //required by React Native
	}

	@Override
	//getName is required to define the name of the module represented in JavaScript
	public String getName()
	{
		return "Default";
	}
	
	@ReactMethod
	public void setDefault(String thumbnailUrl)
	{
		// LiveWallpaper reads this only when no PREFAB_IMAGE_URL is saved. It is the fallback used
		// before the built-in default image.
		PrefsUtils.init(getReactApplicationContext()).saveString(Constants.RANDOM_IMAGE_URL, thumbnailUrl);
	}
}
