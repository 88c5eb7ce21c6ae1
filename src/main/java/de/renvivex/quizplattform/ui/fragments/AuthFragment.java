/*
 * Inflates the auth layout and hands the layout the presenter created by createPresenter. It
 * answers the presenter's avatar requests by moving the layout's carousel one step. Each move
 * returns the new index, or null when the carousel is already at that end or the binding is
 * absent.
 */
package de.renvivex.quizplattform.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.helper.widget.Carousel;

import de.renvivex.mvplib.view.MVPFragment;
import de.renvivex.quizplattform.databinding.FragmentAuthBinding;
import de.renvivex.quizplattform.presenter.AuthPresenter;

public final class AuthFragment extends MVPFragment<AuthPresenter> implements AuthPresenter.Actions {
   private FragmentAuthBinding mBinding;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.mBinding = FragmentAuthBinding.inflate(inflater, container, false);
      FragmentAuthBinding binding = this.mBinding;
      // Guards against a null binding before setting the presenter; in that case the method
      // returns null instead of a root view.
      if (binding != null) {
         binding.setPresenter(this.mPresenter);
      }

      binding = this.mBinding;
      return binding != null ? binding.getRoot() : null;
   }

   @Override
   public Integer onNextAvatar() {
      FragmentAuthBinding binding = this.mBinding;
      if (binding != null) {
         Carousel carousel = binding.carousel;
         // Moves forward only while the current index is below count minus one. With 5 items at
         // index 2 it animates to 3 over 200 ms and returns 3; at index 4 it returns null and does
         // not move.
         if (carousel != null && carousel.getCurrentIndex() < carousel.getCount() - 1) {
            int index = carousel.getCurrentIndex() + 1;
            carousel.transitionToIndex(index, 200);
            return index;
         }
      }

      return null;
   }

   @Override
   public Integer onPrevAvatar() {
      FragmentAuthBinding binding = this.mBinding;
      if (binding != null) {
         Carousel carousel = binding.carousel;
         // Moves back only above index 0. From index 3 it animates to 2 and returns 2; at index 0
         // it returns null.
         if (carousel != null && carousel.getCurrentIndex() > 0) {
            int index = carousel.getCurrentIndex() - 1;
            carousel.transitionToIndex(index, 200);
            return index;
         }
      }

      return null;
   }

   @Override
   public AuthPresenter createPresenter() {
      // Passes this fragment as the presenter's Actions, so the presenter can call onNextAvatar
      // and onPrevAvatar.
      return new AuthPresenter(this);
   }
}
