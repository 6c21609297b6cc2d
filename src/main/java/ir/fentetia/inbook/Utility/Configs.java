package ir.fentetia.inbook.Utility;

/** Fixed values of the photo editor and of the pictures the app writes. */
public class Configs {
    public static final int ROTATE_0 = 0;
    public static final int ROTATE_90 = 90;
    public static final int ROTATE_180 = 180;
    public static final int ROTATE_270 = 270;
    /** White border width, in dp. */
    public static final int BORDER_SIZE = 10;
    public static final String BORDER_COLOR = "ffffff";
    public static final String EDIT_BACKGROUND_COLOR = "fff";
    /** JPEG and PNG quality of written pictures. */
    public static final int SCREEN_SHOT_QUALITY = 100;
}
