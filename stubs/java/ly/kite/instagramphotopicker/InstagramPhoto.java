/*
 * Stand-in for the Instagram photo picker (an outside sign-in service that no registry serves):
 * one chosen photo.
 */
package ly.kite.instagramphotopicker;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

public class InstagramPhoto implements Serializable {

    private final String fullUrl;

    public InstagramPhoto(String fullUrl) {
        this.fullUrl = fullUrl;
    }

    public URL getFullURL() {
        try {
            return new URL(fullUrl);
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }
}
