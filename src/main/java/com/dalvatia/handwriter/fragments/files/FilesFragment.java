/*
 * Builds the files screen. onCreateView reaches the activity-scoped MainViewModel to get the
 * shared FilesModel, then obtains a FilesViewModel through a FontsFactory built from that model,
 * and binds it to the inflated layout. onViewCreated then hands the finished view to the view
 * model so it can wire up the list, which relies on mViewModel already being set in onCreateView.
 * onDestroyView detaches the list's adapter and layout manager before the view goes away.
 */
package com.dalvatia.handwriter.fragments.files;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvatia.handwriter.R;
import com.dalvatia.handwriter.databinding.FilesFragmentBinding;
import com.dalvatia.handwriter.main.MainViewModel;
import com.dalvatia.handwriter.util.FontsFactory;

import java.util.Objects;

public class FilesFragment extends Fragment {
    private FilesViewModel mViewModel;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Scoping to the activity gives every fragment the same MainViewModel, and so the same
        // FilesModel instance.
        MainViewModel activityModel = new ViewModelProvider(Objects.requireNonNull(getActivity())).get(MainViewModel.class);
        // The factory receives the model because FilesViewModel's only constructor takes a
        // FilesModel; the fragment-scoped view model is kept across view re-creations.
        mViewModel = new ViewModelProvider(this,new FontsFactory(activityModel.getModelsProvider().getFilesModel())).get(FilesViewModel.class);
        FilesFragmentBinding mBinding=DataBindingUtil.inflate(inflater, R.layout.files_fragment, container, false);
        mBinding.setFilesVM(mViewModel);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here rather than in onCreateView because setupRecyclerView looks up child views by
        // id, so the view must already exist.
        mViewModel.setupRecyclerView(Objects.requireNonNull(getView()));
    }

    @Override
    public void onDestroyView() {
        // The view model outlives the view, so its adapter and scroll listener let go of the list.
        RecyclerView list = Objects.requireNonNull(getView()).findViewById(R.id.FilesRecyclerView);
        list.setAdapter(null);
        list.setLayoutManager(null);
        super.onDestroyView();
    }

}
