package modules;

import activities.FullImage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.io.File;

import mix.Constants;

public class ImageModule extends ReactContextBaseJavaModule
{

    public ImageModule(ReactApplicationContext reactContext)
    {
        super(reactContext); //required by React Native
    }

    @Override
    //getName is required to define the name of the module represented in JavaScript
    public String getName()
    {
        return "Image";
    }

    @ReactMethod
    public void setAs(final String url)
    {
        // Does nothing when no activity is in front, because the chooser has to be started for
        // result from one.
        final Activity activity = getCurrentActivity();
        if (activity != null)
        {
            // Here url is a local file path. The authority must match a FileProvider declared as
            // "<package>.provider".
            Uri uri = FileProvider.getUriForFile(getReactApplicationContext(),
                    getReactApplicationContext().getPackageName() + ".provider", new File(url));

            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("mimeType", "image/*");
            // Lets the app picked in the chooser read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            final Intent chooserIntent = Intent.createChooser(intent, "Set As");

            activity.startActivityForResult(chooserIntent, 200);
        }
    }

    @ReactMethod
    public void seeFullImage(String smallImageUrl, String largeImageUrl)
    {
        ReactApplicationContext context = getReactApplicationContext();
        Intent intent = new Intent(context, FullImage.class);
        intent.putExtra(Constants.KEY_IMAGE_URL, largeImageUrl);
        intent.putExtra(Constants.KEY_THUMBNAIL_URL, smallImageUrl);
        // Required because the activity is started from the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
