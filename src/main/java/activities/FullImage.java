package activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.piasy.biv.loader.ImageLoader;
import com.github.piasy.biv.view.BigImageView;
import com.garmenia.wallpaperworld.R;

import java.io.File;

import mix.Constants;

/**
 * Shows one image full screen. The thumbnail is loaded first, then the full-size image, with a
 * progress bar and percent text.
 */
public class FullImage extends Activity
{
	private static final String TAG = "activities.FullImage";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_full_image);
	
	    String imageUrl =  getIntent().getStringExtra(Constants.KEY_IMAGE_URL);
	    String thumbnailUrl =  getIntent().getStringExtra(Constants.KEY_THUMBNAIL_URL);
	
	    final BigImageView bigImageView = findViewById(R.id.mBigImage);
	    
	    final TextView textView = findViewById(R.id.tvPr);
	    final ProgressBar progressBar = findViewById(R.id.pb);
	
	    bigImageView.setImageLoaderCallback(new ImageLoader.Callback() {

		    @Override
		    public void onCacheHit(File image) {
			progressBar.setVisibility(View.GONE);
		    }
		
		    @Override
		    public void onCacheMiss(File image) {
			   progressBar.setVisibility(View.GONE);
			   textView.setVisibility(View.GONE);
		    }
		    
		    @Override
		    public void onStart() {
			    progressBar.setVisibility(View.VISIBLE);
			    // Determinate mode makes the bar fill with the values passed to onProgress.
			    progressBar.setIndeterminate(false);
		    }
		
		    @Override
		    public void onProgress(int progress) {
			    progressBar.setProgress(progress);
			    // The progress value is shown as a percent, so it is taken to be 0 to 100.
			    textView.setText(progress+"%");
		    }
		
		    @Override
		    public void onFinish() {
			    progressBar.setVisibility(View.GONE);
			    textView.setVisibility(View.GONE);
		    }
		
		    @Override
		    public void onSuccess(File image) {
			    progressBar.setVisibility(View.GONE);
			    textView.setVisibility(View.GONE);
			    bigImageView.setInitScaleType(3);
		    	
		    }
		
		    @Override
		    public void onFail(Exception error) {
			    progressBar.setVisibility(View.GONE);
			    textView.setVisibility(View.GONE);
		    	//TODO: notify something went wrong...
		    }
	    });
	
	    // Both URLs come from the extras that ImageModule.seeFullImage sets, with the thumbnail
	    // passed first.
	    bigImageView.showImage(Uri.parse(thumbnailUrl),Uri.parse(imageUrl));
	 
    }
}
