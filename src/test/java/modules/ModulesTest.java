/*
 * Calls each native module by name, the same way JavaScript does. It covers Toast's constants and
 * show, and BuildConfig's constants checked against every public BuildConfig field. It also checks
 * that the URL Default.setDefault stores is what a newly started wallpaper downloads, and that
 * Image.setAs offers a file through a chooser only while MainActivity is resumed.
 */
package modules;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Toast;

import com.facebook.react.bridge.ReactApplicationContext;
import com.garmenia.wallpaperworld.BuildConfig;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import mix.Constants;
import testing.AppTest;
import utils.PrefsUtils;

public class ModulesTest extends AppTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void toastShowsTheMessageForTheDurationPassed() throws Exception {
		ReactApplicationContext context = startApp();
		Map<String, Object> durations = context.getConstants("Toast");
		assertEquals(Map.of("SHORT", Toast.LENGTH_SHORT, "LONG", Toast.LENGTH_LONG), durations);
		context.callMethod("Toast", "show", "Hello", durations.get("LONG"));
		assertEquals("Hello", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void buildConfigGivesTheBuildsValues() throws Exception {
		Map<String, Object> constants = startApp().getConstants("BuildConfig");
		// getFields lists only public fields, here the five build constants, and each must appear
		// under its own name with an equal value.
		for (Field field : BuildConfig.class.getFields())
			assertEquals(field.get(null), constants.get(field.getName()));
	}

	@Test
	public void setDefaultIsWhatANewWallpaperDownloads() throws Exception {
		String url = serve("/default.png", 0, 0);
		startApp().callMethod("Default", "setDefault", url);
		assertEquals(url, PrefsUtils.init(app).loadString(Constants.RANDOM_IMAGE_URL));
		// A wallpaper started after setDefault must request the stored URL from the local server,
		// and idleUntil fails after ten seconds if it never does.
		startWallpaper();
		idleUntil(() -> requests.contains("/default.png"));
	}

	@Test
	public void setAsOffersTheFileFromTheResumedActivityOnly() throws Exception {
		File file = new File(app.getFilesDir(), "wallpaper.png");
		// Three known bytes let the test read the file back through the content URI that the
		// chooser carries.
		Files.write(file.toPath(), new byte[] {1, 2, 3});
		ReactApplicationContext context = startApp();
		context.callMethod("Image", "setAs", file.getPath());

		// The chooser is started for a result from MainActivity, the context's current activity,
		// with request code 200.
		ShadowActivity.IntentForResult chooser = shadowOf(main.get()).getNextStartedActivityForResult();
		assertEquals(200, chooser.requestCode);
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		assertEquals("Set As", chooser.intent.getStringExtra(Intent.EXTRA_TITLE));
		Intent intent = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, intent.getAction());
		assertEquals("image/*", intent.getType());
		assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		assertTrue(intent.getData().toString().startsWith("content://com.garmenia.wallpaperworld.provider/"));
		try (InputStream in = app.getContentResolver().openInputStream(intent.getData())) {
			assertArrayEquals(new byte[] {1, 2, 3}, in.readAllBytes());
		}

		// Pausing clears the current activity, so a second setAs has nothing to start from and no
		// further chooser appears.
		main.pause();
		context.callMethod("Image", "setAs", file.getPath());
		assertNull(shadowOf(main.get()).getNextStartedActivityForResult());
	}
}
