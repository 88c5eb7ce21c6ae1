/*
 * TextView that keeps or strips text styling depending on a linkified flag, and restyles every
 * clickable span it keeps. Each setText either stores the text with its spans or flattens it to a
 * plain string. It then wraps each ClickableSpan in an UpdatableClickableSpan that forwards clicks
 * to the wrapped span and draws it underlined in the text colour, dimmed while pressed. Link taps
 * reach a LinkClickListener through onLinkClicked, if one is set.
 */
package de.renvivex.quizplattform.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import de.renvivex.quizplattform.ui.utils.CustomLinkMovementMethod;

public final class LinkTextView extends AppCompatTextView {

    private LinkClickListener mLinkClickListener;

    private boolean linkified;

    public final void onLinkClicked(String url) {
        LinkClickListener linkClickListener = mLinkClickListener;
        if (linkClickListener != null) {
            linkClickListener.onLinkClicked(url);
        }
    }

    public final void setLinkClickListener(LinkClickListener linkClickListener) {
        mLinkClickListener = linkClickListener;
    }

    private final void setLinkified(boolean linkified) {
        this.linkified = linkified;
        // Re-applies the current text so the new flag takes effect at once; when the flag is
        // false, the spans are lost by the string conversion.
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (linkified) {
            super.setText(text, type);
        } else {
            // toString drops every span, so no clickable spans remain for updateLinkStyle to wrap.
            super.setText(text.toString(), type);
        }
        updateLinkStyle();
    }

    // Replaces every clickable span with one drawn in the current text colour
    private final void updateLinkStyle() {
        CharSequence text = getText();
        Spannable spannable = text instanceof Spannable ? (Spannable) text : null;
        if (spannable != null) {
            ClickableSpan[] spans = spannable.getSpans(0, this.length(), ClickableSpan.class);
            int length = spans.length;
            for (int i = 0; i < length; i++) {
                ClickableSpan span = spans[i];
                int spanStart = spannable.getSpanStart(span);
                int spanEnd = spannable.getSpanEnd(span);
                spannable.removeSpan(span);
                // The wrapper stores the text colour current at this moment, so a later colour
                // change shows on links only after the text is set again.
                spannable.setSpan(new UpdatableClickableSpan(span, getCurrentTextColor()), spanStart, spanEnd, 0);
            }
            // A transparent highlight leaves no colour behind a tapped link.
            setHighlightColor(Color.TRANSPARENT);
        }
    }

    public LinkTextView(Context context) {
        this(context, null, 0);
    }

    public LinkTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public LinkTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        setMovementMethod(CustomLinkMovementMethod.getCustomLinkMovementMethod());
        // Set after the superclass constructor returns, so text applied during that constructor
        // still sees false and is stored as a plain string.
        linkified = true;
    }

    public static final class UpdatableClickableSpan extends ClickableSpan {
        /**
         * Alpha 76 out of 255 draws a pressed link at about 30 percent opacity; released links are
         * fully opaque.
         */
        public static final int ALPHA_PRESSED = 76;

        public static final int ALPHA_RELEASED = 255;

        public static final Companion Companion = new Companion();

        private final int currentTextColor;

        private final ClickableSpan span;

        private boolean isPressed;

        public UpdatableClickableSpan(ClickableSpan clickableSpan, int textColor) {
            super();
            this.span = clickableSpan;
            this.currentTextColor = textColor;
        }

        public final ClickableSpan getSpan() {
            return this.span;
        }

        @Override
        public void onClick(View view) {
            this.span.onClick(view);
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            super.updateDrawState(textPaint);
            textPaint.setUnderlineText(true);
            textPaint.setColor(this.currentTextColor);
            textPaint.setAlpha(isPressed ? ALPHA_PRESSED : ALPHA_RELEASED);
        }

        public final void updateDrawState(boolean isPressed) {
            this.isPressed = isPressed;
            // Only the stored flag matters here; it is applied to the real paint the next time the
            // span is drawn.
            updateDrawState(new TextPaint());
        }

        public static final class Companion {
            private Companion() {
            }
        }

    }

    public interface LinkClickListener {
        void onLinkClicked(String url);
    }
}
