// Stand-in for React Native: a native view that JavaScript lays out.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
