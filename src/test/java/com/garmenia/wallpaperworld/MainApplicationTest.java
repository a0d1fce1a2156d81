/*
 * Starts MainActivity and checks that JavaScript reaches exactly five native modules, listed in
 * name order because the context keeps them sorted, and that the resumed activity is the context's
 * current one.
 */
package com.garmenia.wallpaperworld;

import static org.junit.Assert.*;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import testing.AppTest;

public class MainApplicationTest extends AppTest {
	@Test
	public void appStartsWithTheFiveModulesReachable() {
		ReactApplicationContext context = startApp();
		assertEquals(Arrays.asList("BuildConfig", "DailyWallpaper", "Default", "Image", "Toast"),
				new ArrayList<>(context.getModuleNames()));
		assertSame(main.get(), context.getCurrentActivity());
	}
}
