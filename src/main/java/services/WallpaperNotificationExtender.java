package services;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

import mix.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class WallpaperNotificationExtender extends NotificationExtenderService
{
	private static final String TAG = "services.WallpaperNotificationExtender";

	@Override
	protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult)
	{
		boolean isShow = true;
		try
		{
			// If is_show is missing, the exception skips the post and the notification is shown.
			// If image_url is missing, is_show is kept but nothing is posted.
			isShow = receivedResult.payload.additionalData.getBoolean("is_show");
			String url = receivedResult.payload.additionalData.getString("image_url");
			// LiveWallpaper loads this URL on the main thread.
			EventBus.getDefault().post(new MessageEvent(url));
		} catch(JSONException e)
		{
			e.printStackTrace();
		}
		//Returning true keeps the notification from being displayed
		return !isShow;
	}
}
