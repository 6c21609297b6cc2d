package ir.fentetia.inbook.Utility;

import android.os.Environment;

import java.io.File;

/** The app's folder on external storage. */
public class Directories {
    public static String getRootDir() {
        return new File(Environment.getExternalStorageDirectory(), "InBook").getAbsolutePath();
    }
}
