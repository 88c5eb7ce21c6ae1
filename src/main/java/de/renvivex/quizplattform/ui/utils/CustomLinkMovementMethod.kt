package de.renvivex.quizplattform.ui.utils

import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView
import de.renvivex.quizplattform.ui.views.LinkTextView

/**
 * A custom link movement method that supports our [UpdatableClickableSpan] implementation.
 *
 */
object CustomLinkMovementMethod {

  @JvmStatic
  val customLinkMovementMethod: LinkMovementMethod = object : LinkMovementMethod() {

    /**
     * Updates all spans by manually invoking the [UpdatableClickableSpan.updateDrawState] method
     * with the corresponding pressed-state. This step is required since we are manually handling
     * touch events. Therefore it is also required to update drawing of all pressed/non-pressed
     * ClickableSpans as well.
     *
     * @param spannable the spannable
     * @param pressedStateText the pressed state spans (for setting the pressed state)
     */
    private fun updateSpans(spannable: Spannable, vararg pressedStateText: LinkTextView.UpdatableClickableSpan) {
      // Every updatable span in the whole text is redrawn: pressed only if passed in, so a call
      // with no arguments clears all pressed states.
      val spans = spannable.getSpans(0, spannable.length, LinkTextView.UpdatableClickableSpan::class.java)
      spans?.forEach { it.updateDrawState(pressedStateText.contains(it)) }
    }

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
      val action = event.action

      // Some magic to determine the x and y coordinates for touch events
      var x = event.x.toInt()
      var y = event.y.toInt()

      x -= widget.totalPaddingLeft
      y -= widget.totalPaddingTop
      x += widget.scrollX
      y += widget.scrollY

      val layout = widget.layout
      val line = layout.getLineForVertical(y)
      // Nearest character offset to x on that line, so a tap past the line end maps to the line's
      // last offset.
      val off = layout.getOffsetForHorizontal(line, x.toFloat())

      if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_CANCEL) {
        // Retrieve the list of spans for the specified text position
        val spans = buffer.getSpans(off, off, LinkTextView.UpdatableClickableSpan::class.java)
        spans?.let { s ->
          if (s.firstOrNull() != null) {
            when (action) {
              // Pressed state is cleared before dispatch. URL spans, plain or wrapped, go to the
              // widget's onLinkClicked with a null URL replaced; anything else gets its own
              // onClick.
              MotionEvent.ACTION_UP -> {
                // The action is ACTION_UP
                updateSpans(buffer)
                // If it's a URLSpan, handle URL click specially
                if (s.first().span is URLSpan && widget is LinkTextView) {
                  val link = (s.first().span as URLSpan).url
                  val url = link ?: ""
                  widget.onLinkClicked(url)
                // If it's an UpdatableClickableSpan with URLSpan, handle URL click as well
                } else if (s.first().span is LinkTextView.UpdatableClickableSpan && widget is LinkTextView) {
                  val link = ((s.first().span as LinkTextView.UpdatableClickableSpan).span as? URLSpan)?.url
                  val url = link ?: ""
                  widget.onLinkClicked(url)
                } else {
                  // Otherwise call link.onClick
                  s.first().onClick(widget)
                }
              }
              // Clears the pressed look and still consumes the event.
              MotionEvent.ACTION_CANCEL -> updateSpans(buffer)
              else -> {
                // Otherwise the action must be ACTION_DOWN
                // Update the span-pressed states of all spans
                updateSpans(buffer, *s)
                // Restore selection in order to mark selected spans
                Selection.setSelection(buffer, buffer.getSpanStart(s.first()), buffer.getSpanEnd(s.first()))
              }
            }
            // Consumed without calling super, so the base link handling never fires a second
            // click.
            return true
          }
        }

        // A touch outside any span clears pressed states and selection, then falls back to default
        // handling.
        updateSpans(buffer)
        Selection.removeSelection(buffer)
        return super.onTouchEvent(widget, buffer, event)
      } else {
        // Moves and other actions skip span handling; the pressed state set on DOWN lasts until UP
        // or CANCEL.
        return super.onTouchEvent(widget, buffer, event)
      }
    }
  }
}
