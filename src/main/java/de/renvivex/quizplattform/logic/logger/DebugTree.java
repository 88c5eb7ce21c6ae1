package de.renvivex.quizplattform.logic.logger;

import android.util.Log;

import timber.log.Timber;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every message is recorded in an in-memory buffer and also sent to android.util.Log, split into
 * chunks when it is long.
 */
public class DebugTree extends Timber.DebugTree {
    private static final int MAX_LOG_LENGTH = 4000;
    private static final int MAX_TAG_LENGTH = 23;
    /**
     * getTag uses the frame at this index of a stack trace it creates itself, so adding or
     * removing a call layer before getTag changes which class names the tag.
     */
    private static final int CALL_STACK_INDEX = 5;
    /**
     * Matches one or more trailing $digits groups, so a.b.Foo$1$2 yields Foo, while a.b.Foo$Bar$1
     * yields Foo$Bar.
     */
    private static final Pattern ANONYMOUS_CLASS = Pattern.compile("(\\$\\d+)+$");
    /**
     * Gets every message logged through this tree. Nothing in this class ever clears it. Guarded
     * by this, as loggers are called from several threads.
     */
    private final StringBuilder mStringBuilder = new StringBuilder();

    public synchronized String allLogs() {
        return mStringBuilder.toString();
    }

    /**
     * Extract the tag which should be used for the message from the
     * {@code element}. By default
     * this will use the class name without any anonymous class suffixes
     * (e.g., {@code Foo$1} becomes
     * {@code Foo}).
     * <p/>
     * Note: This will not be called if a
     * manual tag was
     * specified.
     */
    protected String createStackElementTag(StackTraceElement element) {
        String tag = element.getClassName();
        Matcher m = ANONYMOUS_CLASS.matcher(tag);
        if (m.find()) {
            tag = m.replaceAll("");
        }
        // With no dot, lastIndexOf gives -1, so the whole name is kept.
        tag = tag.substring(tag.lastIndexOf('.') + 1);
        if (tag.length() > MAX_TAG_LENGTH) {
            return tag.substring(0, MAX_TAG_LENGTH);
        }
        return tag;
    }

    /**
     * Break up {@code message} into maximum-length chunks (if needed) and send to either
     * {@link Log#println(int, String, String) Log.println()} or
     * {@link Log#wtf(String, String) Log.wtf()} for logging.
     * <p>
     * {@inheritDoc}
     */
    @Override
    protected void log(final int priority, String tag, String message, Throwable t) {
        // Recorded once and unsplit, as time, tag and message separated by tabs. message must be
        // non-null, or length() below throws.
        synchronized (this) {
            mStringBuilder.append(System.currentTimeMillis()).append('\t').append(tag)
                    .append('\t').append(message).append('\n');
        }

        // A message of exactly 4000 characters takes the loop but still goes out as one chunk.
        if (message.length() < MAX_LOG_LENGTH) {
            if (priority == Log.ASSERT) {
                Log.wtf(tag, message);
            } else {
                Log.println(priority, tag, message);
            }
            return;
        }

        // Split by line, then ensure each line can fit into Log's maximum length.
        for (int i = 0, length = message.length(); i < length; i++) {
            int newline = message.indexOf('\n', i);
            newline = newline != -1 ? newline : length;
            do {
                int end = Math.min(newline, i + MAX_LOG_LENGTH);
                String part = message.substring(i, end);
                if (priority == Log.ASSERT) {
                    Log.wtf(tag, part);
                } else {
                    Log.println(priority, tag, part);
                }
                i = end;
            } while (i < newline);
        }
    }
}
