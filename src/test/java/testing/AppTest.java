/*
 * Gives each Robolectric test a fresh local HTTP server with a log of requested paths, plus
 * helpers that start MainActivity with its React context or the LiveWallpaper service on a 4x4
 * screen. The Launcher shadow remembers the suggested wallpaper size, and the Screen shadow hands
 * out a canvas on a bitmap that tests read back. NATIVE graphics mode gives real pixels. reset
 * stops the server and clears static state so nothing leaks into the next test.
 */
package testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import com.android.internal.view.BaseSurfaceHolder;
import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactApplicationContext;
import com.garmenia.wallpaperworld.MainActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

import services.LiveWallpaper;

/** Starts the app as its launcher does; serves PNGs from 127.0.0.1; gatedPath is half sent until gate opens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTest.Launcher.class, AppTest.Screen.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
	protected final List<String> requests = new CopyOnWriteArrayList<>();
	// reset counts this down too, so a handler still waiting on a gated path is released before
	// the server stops.
	protected final CountDownLatch gate = new CountDownLatch(1);
	protected String gatedPath;
	protected ActivityController<MainActivity> main;
	private final Map<String, byte[]> files = new ConcurrentHashMap<>();
	private HttpServer server;

	@Before
	public void startServer() throws IOException {
		// Port 0 asks the system for a free port, which url reads back from the bound address.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			requests.add(path);
			byte[] body = files.getOrDefault(path, new byte[0]);
			// An empty body means an unknown path, answered with 404 and a length of -1, which
			// tells HttpServer that no body follows.
			exchange.sendResponseHeaders(body.length == 0 ? 404 : 200, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				// Only the gated path is split. For a 100-byte PNG, 50 bytes are sent and flushed
				// so the client can report progress, and the other 50 wait for gate.
				int half = path.equals(gatedPath) ? body.length / 2 : body.length;
				out.write(body, 0, half);
				out.flush();
				if (half < body.length)
					gate.await();
				out.write(body, half, body.length - half);
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
		});
		server.start();
		// Registers Picasso's content provider so that Picasso can obtain a context, as the
		// provider does at app start.
		Robolectric.setupContentProvider(PicassoProvider.class);
	}

	@After
	public void reset() throws Exception {
		gate.countDown();
		server.stop(0);
		Screen.pixels = null;
		// Picasso, EventBus and Screen keep process-wide statics that survive between tests.
		// Clearing them makes the next test build fresh instances bound to its own context, and a
		// null Screen gives no canvas.
		for (Field field : new Field[] {Picasso.class.getDeclaredField("singleton"), EventBus.class.getDeclaredField("defaultInstance")}) {
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	/** An 8x4 PNG whose left half is one colour and right half another. */
	protected String serve(String path, int left, int right) throws IOException {
		// TYPE_INT_RGB has no alpha, so colours come back opaque; x < 4 picks the left colour and
		// the rest the right.
		BufferedImage image = new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 8; x++)
			for (int y = 0; y < 4; y++)
				image.setRGB(x, y, x < 4 ? left : right);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		files.put(path, png.toByteArray());
		return url(path);
	}

	protected String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/** Runs the main looper while downloads go on, until done or ten seconds pass. */
	protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// Each round checks first, then runs 50 ms of main-looper tasks and sleeps 10 ms so
		// download threads can post, and a true condition returns at once.
		long end = System.currentTimeMillis() + 10_000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
	}

	/** Starts MainActivity; returns the context that JavaScript calls through. */
	protected ReactApplicationContext startApp() {
		// setup() takes MainActivity through create, start and resume, which makes it the
		// context's current activity. The host builds the context on first use and reuses it.
		main = Robolectric.buildActivity(MainActivity.class).setup();
		return ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactContext();
	}

	/** The system's part: a launcher of two 4x4 pages, and a new LiveWallpaper engine on a 4x4 screen. */
	protected static LiveWallpaper startWallpaper() {
		// An 8x4 desired size against a 4x4 screen gives two 4-pixel pages, the layout that
		// serve's two-colour images are made for.
		WallpaperManager.getInstance(RuntimeEnvironment.getApplication()).suggestDesiredDimensions(8, 4);
		Screen.pixels = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		LiveWallpaper wallpaper = Robolectric.buildService(LiveWallpaper.class).create().get();
		wallpaper.onCreateEngine();
		return wallpaper;
	}

	@Implements(WallpaperManager.class)
	public static class Launcher extends ShadowWallpaperManager {
		private int width;
		private int height;

		@Implementation
		protected void suggestDesiredDimensions(int width, int height) {
			this.width = width;
			this.height = height;
		}

		@Implementation
		protected int getDesiredMinimumWidth() {
			return width;
		}

		@Implementation
		protected int getDesiredMinimumHeight() {
			return height;
		}
	}

	/** The wallpaper's surface, once a test sets pixels. */
	@Implements(BaseSurfaceHolder.class)
	public static class Screen {
		public static Bitmap pixels;

		@Implementation
		protected Canvas lockCanvas() {
			// Posting does nothing because the bitmap already holds what was drawn.
			return pixels == null ? null : new Canvas(pixels);
		}

		@Implementation
		protected void unlockCanvasAndPost(Canvas canvas) {
		}
	}
}
