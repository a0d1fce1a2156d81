package modules;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registers the native modules with React Native. A module that is not added here cannot be
 * reached from JavaScript.
 */
public class ModuleManager implements ReactPackage
{
	// This is an aggregator for modules.

    @Override
    public List<NativeModule> createNativeModules(
            ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();

        modules.add(new ToastModule(reactContext));
        modules.add(new ImageModule(reactContext));
        modules.add(new DailyWallpaperModule(reactContext));
        modules.add(new BuildConfigModule(reactContext));
        modules.add(new DefaultModule(reactContext));

        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // No custom views are exposed, so this list is empty.
        return Collections.emptyList();
    }
}
