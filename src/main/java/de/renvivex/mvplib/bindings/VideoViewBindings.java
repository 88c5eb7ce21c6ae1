package de.renvivex.mvplib.bindings;

import android.net.Uri;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.databinding.BindingAdapter;

/**
 * DataBinding biniding class.
 * This class is getting referenced in the databinding xmls
 * Note that a app:samplename will be translated into samplename for the binding and the attributes has to match the name exactly.
 */
public class VideoViewBindings {

    @BindingAdapter("url")
    public static void loadUrl(VideoView view, String url) {
        // A null url keeps the current video.
        if (url != null)
            view.setVideoURI(Uri.parse(url));
    }

    @BindingAdapter("mediaController")
    public static void setMediaController(VideoView view, MediaController mediaController) {
        if (mediaController != null) {
            // The controller is anchored to this view and drives it before being attached. A null
            // controller leaves the existing one in place.
            mediaController.setAnchorView(view);
            mediaController.setMediaPlayer(view);
            view.setMediaController(mediaController);
        }
    }


}
