package de.renvivex.webcontainer.bridge;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Values the page hands to the native side through the bridge.
 */
public final class WebContainerModels {

    private WebContainerModels() {
    }

    /**
     * A native dialog requested by the page. The page names the JavaScript functions that answer
     * the positive and the negative button. The cancel text and the dialog id are not used.
     */
    public static class DialogRequest {

        private final String mTitle;
        private final String mMessage;
        private final String mPreferred;
        private final String mAlternate;

        public DialogRequest(String title, String message, String preferred, String alternate,
                             String cancel, String dialogId) {
            mTitle = title;
            mMessage = message;
            mPreferred = preferred;
            mAlternate = alternate;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getMessage() {
            return mMessage;
        }

        /**
         * The page function called when the dialog is confirmed.
         */
        public String getPositiveCallback() {
            return mPreferred;
        }

        /**
         * The page function called when the dialog is declined or cancelled.
         */
        public String getNegativeCallback() {
            return mAlternate;
        }
    }

    /**
     * A menu entry supplied by the page. A click calls the page function named by the callback.
     */
    public static class MenuEntry {

        private String callback;
        private String title;
        private String iconPath;

        /**
         * Parses a JSON array of entries, e.g.
         * {@code [{"callback":"openRules","title":"Rules","iconPath":"img/rules.png"}]}.
         */
        public static List<MenuEntry> fromJson(Gson gson, String json) {
            return gson.fromJson(json, new TypeToken<List<MenuEntry>>() {
            }.getType());
        }

        public String getCallback() {
            return callback;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Path relative to the show's app folder.
         */
        public String getIconPath() {
            return iconPath;
        }
    }

    /**
     * Options for the native video player. Every value is optional; null means "leave as is".
     */
    public static class VideoPlaybackStatus {

        private Boolean visible;
        private Boolean playing;
        private Integer x;
        private Integer y;
        private Integer width;
        private Integer height;
        private String url;
        private Long position;

        public static VideoPlaybackStatus fromJson(Gson gson, String json) {
            return gson.fromJson(json, VideoPlaybackStatus.class);
        }

        public Boolean getVisible() {
            return visible;
        }

        public Boolean getPlaying() {
            return playing;
        }

        public Integer getX() {
            return x;
        }

        public Integer getY() {
            return y;
        }

        public Integer getWidth() {
            return width;
        }

        public Integer getHeight() {
            return height;
        }

        public String getUrl() {
            return url;
        }

        public Long getPosition() {
            return position;
        }
    }
}
