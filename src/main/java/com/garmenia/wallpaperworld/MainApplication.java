/*
 * Sets up the app process for React Native and push notifications. The host lists the single
 * package ModuleManager, so every native module JavaScript can reach comes from it. onCreate
 * starts the OneSignal SDK before any activity is created.
 */
package com.garmenia.wallpaperworld;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.onesignal.OneSignal;

import java.util.Collections;
import java.util.List;

import modules.ModuleManager;

public class MainApplication extends Application implements ReactApplication {

  private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
    @Override
    protected List<ReactPackage> getPackages() {
      return Collections.<ReactPackage>singletonList(new ModuleManager());
    }
  };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    OneSignal.startInit(this).init();
  }
}
