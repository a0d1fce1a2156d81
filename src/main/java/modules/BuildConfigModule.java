/*
 * Hands the build values of BuildConfig to JavaScript as the constants of a module named
 * BuildConfig. Each getConstants call copies them into a new map, keyed by each field's own name.
 */
package modules;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.garmenia.wallpaperworld.BuildConfig;

import java.util.HashMap;
import java.util.Map;

public class BuildConfigModule extends ReactContextBaseJavaModule
{
	public BuildConfigModule(ReactApplicationContext reactContext)
	{
		super(reactContext); //required by React Native
	}

	@Override
	//getName is required to define the name of the module represented in JavaScript
	public String getName()
	{
		return "BuildConfig";
	}

	@Override
	public Map<String, Object> getConstants()
	{
		// A field added to BuildConfig needs a put here as well, because ModulesTest compares
		// every public field with this map by name.
		Map<String, Object> constants = new HashMap<>();
		constants.put("DEBUG", BuildConfig.DEBUG);
		constants.put("APPLICATION_ID", BuildConfig.APPLICATION_ID);
		constants.put("BUILD_TYPE", BuildConfig.BUILD_TYPE);
		constants.put("VERSION_CODE", BuildConfig.VERSION_CODE);
		constants.put("VERSION_NAME", BuildConfig.VERSION_NAME);
		return constants;
	}
}
