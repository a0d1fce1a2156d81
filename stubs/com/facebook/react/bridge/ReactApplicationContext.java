// Stand-in for React Native: the app's context, its current activity, and the bridge: a module's
// constants and @ReactMethod calls by module and method name.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class ReactApplicationContext extends ContextWrapper {
  private final Map<String, NativeModule> mModules = new TreeMap<>();
  private Activity mCurrentActivity;

  public ReactApplicationContext(Context context) {
    super(context);
  }

  public Activity getCurrentActivity() {
    return mCurrentActivity;
  }

  public void setCurrentActivity(Activity activity) {
    mCurrentActivity = activity;
  }

  public void registerModule(NativeModule module) {
    mModules.put(module.getName(), module);
  }

  public Set<String> getModuleNames() {
    return mModules.keySet();
  }

  public Map<String, Object> getConstants(String moduleName) {
    return mModules.get(moduleName).getConstants();
  }

  public void callMethod(String moduleName, String methodName, Object... args) throws Exception {
    NativeModule module = mModules.get(moduleName);
    if (module != null) {
      for (Method method : module.getClass().getMethods()) {
        if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)
            && method.getParameterCount() == args.length) {
          method.invoke(module, args);
          return;
        }
      }
    }
    throw new IllegalArgumentException("JavaScript cannot call " + moduleName + "." + methodName);
  }
}
