/*
 * Runs the live wallpaper under Robolectric, drawing into a 4x4 bitmap. It covers the daily
 * wallpaper turned on from JavaScript and previewed, and the preview's switch to the system
 * chooser when another wallpaper runs. It also covers the engine's drawing at a home-screen
 * offset, and pushes delivered through the OneSignal notification extender. A colour at pixel
 * (0,0) tells what is drawn, and events on the default EventBus are collected in posted.
 */
package services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;

import com.garmenia.wallpaperworld.R;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import activities.PreviewActivity;
import mix.Constants;
import mix.MessageEvent;
import testing.AppTest;
import utils.PrefsUtils;

public class LiveWallpaperTest extends AppTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<MessageEvent> posted = new ArrayList<>();

	/**
	 * Reads the category tag from OneSignal's own preferences file, and null means none has been
	 * stored.
	 */
	private String tag() {
		return app.getSharedPreferences(OneSignal.TAGS, 0).getString("category", null);
	}

	private static int screen() {
		return Screen.pixels.getPixel(0, 0);
	}

	/**
	 * Setting this component needs the SET_WALLPAPER_COMPONENT permission. With it set,
	 * PreviewActivity downloads in place; without it, PreviewActivity opens the system preview, as
	 * the third test shows.
	 */
	private void runThisWallpaper() {
		shadowOf(app).grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);
		WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, LiveWallpaper.class));
		startWallpaper();
	}

	@Test
	public void dailyWallpaperIsDownloadedAndDrawnByTheRunningWallpaper() throws Exception {
		runThisWallpaper();
		idleUntil(() -> screen() == 0xFF1E3A5F); // the image that the app ships
		assertEquals("Random", tag());

		// The image is green on the left and yellow on the right, and the 4x4 screen shows the
		// left half at rest, so green at (0,0) means the new image is drawn.
		String url = serve("/daily.png", Color.GREEN, Color.YELLOW);
		// Turning it on stores the category tag at once and starts PreviewActivity, which the test
		// builds from that intent.
		startApp().callMethod("DailyWallpaper", "turnOnDailyWallpaper", url, "Nature");
		assertEquals("Nature", tag());
		PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		assertEquals(url, PrefsUtils.init(app).loadString(Constants.PREFAB_IMAGE_URL));
		// The first-download progress dialog stays up until the image is drawn, then closes before
		// the preview finishes with a toast.
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(app.getString(R.string.msg_download_first_wallpaper), shadowOf(dialog).getMessage());

		idleUntil(() -> screen() == Color.GREEN);
		assertFalse(dialog.isShowing());
		assertTrue(preview.isFinishing());
		assertEquals(app.getString(R.string.toast_wallpaper_set), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedDownloadClosesTheDialogAndThePreview() throws Exception {
		runThisWallpaper();
		PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class,
				new Intent().putExtra(Constants.REMOTE_IMAGE_URL, url("/missing.png"))).setup().get();
		// A 404 from the local server must still end the preview and close its dialog.
		idleUntil(preview::isFinishing);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void previewOpensTheSystemPreviewWhenAnotherWallpaperRuns() {
		PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class).setup().get();
		Intent started = shadowOf(preview).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started.getAction());
		assertEquals(new ComponentName(app, LiveWallpaper.class),
				started.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
		assertTrue(preview.isFinishing());
	}

	@Test
	public void engineDrawsThePrefabImageOnBlackAtTheHomeScreensOffset() throws Exception {
		PrefsUtils.init(app).saveString(Constants.PREFAB_IMAGE_URL, serve("/prefab.png", Color.RED, Color.BLUE));
		PrefsUtils.init(app).saveString(Constants.RANDOM_IMAGE_URL, url("/random.png"));
		LiveWallpaper wallpaper = startWallpaper();
		wallpaper.wallpaperEngine.onSurfaceChanged(null, 0, 4, 4);
		assertEquals(Color.BLACK, screen());
		idleUntil(() -> screen() == Color.RED);
		// An xOffset of 0.5 with xPixels of -4 shifts the 8-pixel-wide image left by one 4-pixel
		// screen, so the blue right half fills it.
		wallpaper.wallpaperEngine.onOffsetsChanged(0.5f, 0, 0.5f, 0, -4, 0);
		assertEquals(Color.BLUE, screen());
		// Only the prefab URL was fetched, since a stored prefab wins over the random URL, and no
		// tag is sent on this path.
		assertEquals(List.of("/prefab.png"), requests);
		assertNull(tag());
		wallpaper.onDestroy();
		assertFalse(EventBus.getDefault().isRegistered(wallpaper));
	}

	/**
	 * Delivers a push the way the extender expects, with the JSON in EXTRA_DATA of the starting
	 * intent, followed by one start command.
	 */
	private void push(String json) {
		Robolectric.buildService(WallpaperNotificationExtender.class,
				new Intent().putExtra(NotificationExtenderService.EXTRA_DATA, json)).create().startCommand(0, 1);
	}

	private int notifications() {
		return shadowOf(app.getSystemService(NotificationManager.class)).size();
	}

	@Test
	public void aSilentPushSetsTheRunningWallpaperWithNoNotification() throws Exception {
		startWallpaper();
		// With is_show false the extender handles the push itself, so the running wallpaper draws
		// the cyan image and nothing is notified.
		push("{\"is_show\": false, \"image_url\": \"" + serve("/push.png", Color.CYAN, Color.CYAN) + "\"}");
		idleUntil(() -> screen() == Color.CYAN);
		assertEquals(0, notifications());
	}

	@Test
	public void aPushIsShownAndPostsOnlyWithIsShow() {
		EventBus.getDefault().register(this);
		push("{\"is_show\": true, \"image_url\": \"" + url("/a.png") + "\"}");
		assertEquals(1, notifications());
		assertEquals(url("/a.png"), posted.get(0).url);
		push("{\"image_url\": \"" + url("/b.png") + "\"}");
		assertEquals(2, notifications());
		assertEquals(1, posted.size());
	}

	@Subscribe
	public void onMessageEvent(MessageEvent event) {
		posted.add(event);
	}
}
