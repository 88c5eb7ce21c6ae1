package de.renvivex.quizplattform.logic.webview;

import android.graphics.Color;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Make sure that the web page contains x-background element with proper attributes:
// <x-background>#ffffff</x-background>
public class WebPageBackgroundColorExtractor {

    /**
     * Only '#' followed by hex digits matches. Whitespace inside the tag prevents a match.
     */
    private static final Pattern sPattern = Pattern.compile("<x-background>(#[0-9A-Fa-f]+)</x-background>");

    /**
     * Reads the file line by line, so the whole tag must sit on one line. The first match wins.
     * Returns TRANSPARENT when nothing matches, reading fails or the colour does not parse.
     */
    public static int extract(String path) {
        String line;
        Matcher matcher;
        try (BufferedReader br = new BufferedReader(new FileReader(path))) {
            while ((line = br.readLine()) != null) {
                matcher = sPattern.matcher(line);
                if (matcher.find()) {
                    return Color.parseColor(matcher.group(1));
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            // parseColor rejects other lengths than #rrggbb and #aarrggbb, such as #fff.
            e.printStackTrace();
        }
        return Color.TRANSPARENT;
    }

    /**
     * Searches the whole string, and the first match wins. Returns TRANSPARENT when no tag is
     * found or its colour does not parse.
     */
    public static int extractFromHtml(String html) {
        Matcher matcher = sPattern.matcher(html);
        if (matcher.find()) {
            try {
                return Color.parseColor(matcher.group(1));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return Color.TRANSPARENT;
    }

}
