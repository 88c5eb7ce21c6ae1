/*
 * Static TextView helpers that resolve string resources, render HTML through Html.fromHtml into a
 * Spanned, set a movement method, and change text with a fade. The resource-id overloads resolve
 * the string and delegate to the String versions. animatedTextChange swaps the text at the
 * animation's repeat point, so the change happens while the view is fully transparent.
 */
package de.renvivex.quizplattform.ui.bindings;

import android.text.Html;
import android.text.Spanned;
import android.text.method.MovementMethod;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TextViewBindingsKt {

   public static final void animatedTextChange(TextView view, int textResId) {
      String text = view.getContext().getString(textResId);
      animatedTextChange(view, text);
   }

   public static final void injectMovementMethod(TextView view, MovementMethod method) {
      view.setMovementMethod(method);
   }

   public static final Spanned prepareText(TextView view, String text) {
      return Html.fromHtml(text);
   }

   public static final void setHtmlText(TextView view, int textResId) {
      setHtmlText(view, view.getContext().getString(textResId));
   }

   public static final void setHtmlText(TextView view, String text) {
      setSpanned(view, prepareText(view, text));
   }

   public static final void setSpanned(TextView view, Spanned spanned) {
      // A null Spanned clears the view to an empty string instead of passing null to setText.
      if (spanned == null) {
         view.setText("");
      } else {
         view.setText(spanned);
      }

   }

   /**
    * Sets the text directly when the view is empty, otherwise fades the text out and in
    * and swaps it in between.
    */
   public static final void animatedTextChange(final TextView view, final String text) {
      CharSequence currentText = view.getText();
      // An empty view gets the new text at once, with no fade.
      if (currentText.length() == 0) {
         view.setText(text);
      } else {
         // The fade runs only when Objects.equals reports a difference between the current text
         // and the new one; otherwise nothing happens.
         if (!Objects.equals(view.getText(), text)) {
            Function0<Unit> setTextAction = new Function0<Unit>() {
               @Override
               public Unit invoke() {
                  view.setText(text);
                  return Unit.INSTANCE;
               }
            };
            animateTextChange(view, setTextAction);
         }

      }
   }

   private static final void animateTextChange(final TextView view, final Function0<Unit> onAnimation) {
      // Fades from opaque to transparent over 100 ms. It then repeats once in reverse, so the full
      // cycle takes 200 ms.
      Animation animation = new AlphaAnimation(1.0F, 0.0F);
      animation.setDuration(100L);
      animation.setRepeatCount(1);
      animation.setRepeatMode(Animation.REVERSE);
      animation.setAnimationListener(new Animation.AnimationListener() {
         @Override
         public void onAnimationStart(Animation anim) {
         }

         @Override
         public void onAnimationRepeat(Animation anim) {
            // With one reverse repeat, this fires once, at the 100 ms point when alpha has reached
            // 0. The text is swapped while it is invisible, and the reversed half then fades it
            // back in.
            onAnimation.invoke();
         }

         @Override
         public void onAnimationEnd(Animation anim) {
         }
      });
      view.startAnimation(animation);
   }
}
