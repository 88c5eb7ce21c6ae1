/*
 * Sets an ImageView's picture either from Base64 image bytes decoded on the spot or from a URL
 * loaded through Glide with an optional placeholder resource; both helpers are static and keep no
 * state.
 */
package de.renvivex.mvplib.bindings;

import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class ImageViewBindings {

    /**
     * TODO USE IN BINDING RESSOURCES
     */
    public static void setImageWithBase64String(ImageView view, String base64String) {
        // A null string leaves the current image untouched.
        if (base64String != null) {
            byte[] decodedString = Base64.decode(base64String.getBytes(), Base64.DEFAULT);
            // If the bytes are not a decodable image, decodeByteArray returns null and the view is
            // cleared.
            view.setImageBitmap(BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length));
        }
    }

    /**
     * TODO USE IN BINDING RESSOURCES
     */
    public static void setImageWithUrlString(ImageView view, String url, Integer placeholder) {
        RequestBuilder rb = Glide.with(view.getContext()).load(url);

        // The placeholder resource id must be set before into() starts the load.
        if (placeholder != null) {
            rb.placeholder(placeholder);
            rb.into(view);
        } else {
            rb.into(view);

        }
    }


}
