package ir.fentetia.inbook.Engines.ImagePicker;

/** Tells GIF files by their name. */
public class RegexUtil {
    public boolean checkGif(String path) {
        return path != null && path.toLowerCase().matches(".*\\.gif$");
    }
}
