// Stand-in for React Native: a module that JavaScript reaches by name.
package com.facebook.react.bridge;

import java.util.Map;

public interface NativeModule {
  String getName();

  Map<String, Object> getConstants();
}
