/*
 * Screen that lists the fonts. It takes the activity-scoped main view model, builds a
 * FontsViewModel through a factory given the shared fonts model, and binds that view model to the
 * layout. Once the view exists, it gives the list view the view model's adapter. The view model
 * receives default event bus events only between onStart and onStop.
 */
package com.dalvatia.handwriter.fragments.fonts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.dalvatia.handwriter.R;
import com.dalvatia.handwriter.databinding.FontsFragmentBinding;
import com.dalvatia.handwriter.main.MainViewModel;
import com.dalvatia.handwriter.util.FontsFactory;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class FontsFragment extends Fragment {

    private FontsViewModel mViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MainViewModel activityModel = new ViewModelProvider(Objects.requireNonNull(getActivity())).get(MainViewModel.class);
        //noinspection ConstantConditions
        mViewModel = new ViewModelProvider(this, new FontsFactory(activityModel.getModelsProvider().getFontsModel())).get(FontsViewModel.class);
        FontsFragmentBinding binding = DataBindingUtil.inflate(inflater, R.layout.fonts_fragment, container, false);
        binding.setFontsVM(mViewModel);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListView();




    }

    @SuppressWarnings("ConstantConditions")
    private void initListView() {
        // The list is looked up through the activity, so the id must already resolve in the
        // activity's view hierarchy when this runs.
        ListView listView = Objects.requireNonNull(getActivity()).findViewById(R.id.fontsList);
        listView.setAdapter(mViewModel.getAdapter(getView()));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with unregister in onStop, so the view model receives no events
        // while the fragment is stopped.
        EventBus.getDefault().register(mViewModel);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(mViewModel);
    }
}
