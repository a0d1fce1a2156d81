/*
 * Checks the FullImage screen that JavaScript opens through Image.seeFullImage. The thumbnail
 * shows at once with a progress bar and a percentage, and both hide once the full image replaces
 * it or its download fails. Served images are solid colours, so the top-left pixel tells which
 * image is on screen.
 */
package activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmenia.wallpaperworld.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testing.AppTest;

public class FullImageTest extends AppTest {
	private FullImage seeFullImage(String thumbnailUrl, String imageUrl) throws Exception {
		startApp().callMethod("Image", "seeFullImage", thumbnailUrl, imageUrl);
		// The module only starts the activity, so its intent is taken from the application's
		// started activities and the activity is built and set up here.
		return Robolectric.buildActivity(FullImage.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
	}

	private static int shown(ImageView view) {
		// A view without a drawable gives 0, which matches no served colour because all of them
		// are opaque.
		return view.getDrawable() == null ? 0 : ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
	}

	@Test
	public void showsTheThumbnailThenTheImageWithProgressWhileItDownloads() throws Exception {
		gatedPath = "/image.png";
		FullImage activity = seeFullImage(serve("/thumb.png", Color.RED, Color.RED), serve(gatedPath, Color.BLUE, Color.BLUE));
		ImageView image = activity.findViewById(R.id.mBigImage);
		View bar = activity.findViewById(R.id.pb);
		TextView percent = activity.findViewById(R.id.tvPr);

		// The full image's path is gated, so its download stalls at half its bytes until gate is
		// counted down below, and the percentage must be showing meanwhile.
		idleUntil(() -> shown(image) == Color.RED && percent.getText().toString().endsWith("%"));
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(View.VISIBLE, percent.getVisibility());

		gate.countDown();
		idleUntil(() -> shown(image) == Color.BLUE);
		assertEquals(View.GONE, bar.getVisibility());
		assertEquals(View.GONE, percent.getVisibility());
	}

	@Test
	public void aFailedDownloadHidesTheProgress() throws Exception {
		FullImage activity = seeFullImage(serve("/thumb.png", Color.RED, Color.RED), url("/missing.png"));
		// Waiting for the request as well keeps the check from passing before the download has
		// even been tried.
		idleUntil(() -> requests.contains("/missing.png") && activity.findViewById(R.id.pb).getVisibility() == View.GONE);
		assertEquals(View.GONE, activity.findViewById(R.id.tvPr).getVisibility());
	}
}
