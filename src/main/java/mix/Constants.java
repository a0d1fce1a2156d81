package mix;

public class Constants {
    public static final String KEY_IMAGE_URL = "IMAGE_URL";
    public static final String KEY_THUMBNAIL_URL = "THUMBNAIL_URL";
    public static final String RANDOM_IMAGE_URL = "URL";
    public static final String PREFAB_IMAGE_URL = "PREFAB_IMAGE_URL";
    /**
     * Same string as RANDOM_IMAGE_URL. This key is used for intent extras and that one for
     * preferences.
     */
    public static final String REMOTE_IMAGE_URL = "URL";
	public static final String APP_PREFS = "APP_PREFS";
}
