package com.garmenia.wallpaperworld;

public final class Manifest {
  public static final class permission {
    /**
     * Permission name prefixed with the app package name.
     */
    public static final String C2D_MESSAGE="com.garmenia.wallpaperworld.permission.C2D_MESSAGE";
  }
}
