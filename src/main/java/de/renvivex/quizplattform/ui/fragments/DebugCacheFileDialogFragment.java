/*
 * Builds an AlertDialog whose only content is the cache files layout, with the presenter from
 * createPresenter bound into it. All content and behaviour come from that layout and presenter.
 */
package de.renvivex.quizplattform.ui.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;

import de.renvivex.mvplib.view.MVPDialogFragment;
import de.renvivex.quizplattform.databinding.FragmentCacheFilesBinding;
import de.renvivex.quizplattform.presenter.DebugCacheFilePresenter;

public class DebugCacheFileDialogFragment extends MVPDialogFragment<DebugCacheFilePresenter>{

    private FragmentCacheFilesBinding mBinding;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with a null parent and attachToRoot false, because the view is handed to the
        // dialog builder rather than added to a container.
        mBinding = FragmentCacheFilesBinding.inflate(LayoutInflater.from(getContext()),null,false);
        mBinding.setPresenter(mPresenter);
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(mBinding.getRoot());
        return builder.create();
    }

    @Override
    public DebugCacheFilePresenter createPresenter() {
        // The presenter is created without arguments, so it receives no reference to this
        // fragment.
        return new DebugCacheFilePresenter();
    }
}
