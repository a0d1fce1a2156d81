/*
 * Lets JavaScript show Android toasts through a module named Toast. getConstants gives the SHORT
 * and LONG duration codes, and show takes one of them back with the message and displays the toast
 * on the application context.
 */
package modules;

import android.widget.Toast;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.HashMap;
import java.util.Map;

public class ToastModule extends ReactContextBaseJavaModule
{
	public ToastModule(ReactApplicationContext reactContext)
	{
		super(reactContext); //required by React Native
	}

	@Override
	//getName is required to define the name of the module represented in JavaScript
	public String getName()
	{
		return "Toast";
	}

	@Override
	public Map<String, Object> getConstants()
	{
		Map<String, Object> constants = new HashMap<>();
		constants.put("SHORT", Toast.LENGTH_SHORT);
		constants.put("LONG", Toast.LENGTH_LONG);
		return constants;
	}

	@ReactMethod
	public void show(String message, int duration)
	{
		// duration goes to makeText as given, and the two codes from getConstants are the values
		// it takes.
		Toast.makeText(getReactApplicationContext(), message, duration).show();
	}
}
