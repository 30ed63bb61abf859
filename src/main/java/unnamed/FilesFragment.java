/*
 * Shows the file list screen. onCreateView builds a FileListViewModel through a FontsFactory fed
 * with the file list from the activity's MainViewModel services, then inflates the data-bound
 * layout and hands it the view model. onViewCreated lets the view model wire itself to the views,
 * which relies on onCreateView having set viewModel first. onDestroyView detaches the
 * RecyclerView's adapter and layout manager.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvatia.handwriter.R;
import com.dalvatia.handwriter.main.MainViewModel;
import com.dalvatia.handwriter.util.FontsFactory;

public class FilesFragment extends Fragment {

    private FileListViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MainViewModel main = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        // Scoped to this fragment, so it survives re-creation of the view but not of the fragment,
        // while MainViewModel is shared through the activity.
        viewModel = new ViewModelProvider(this, new FontsFactory(main.getServices().getFileList())).get(FileListViewModel.class);
        FilesListBinding binding = DataBindingUtil.inflate(inflater, R.layout.files_fragment, container, false);
        binding.setViewModel(viewModel);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireView is valid here because onCreateView has just returned the bound root.
        viewModel.bindViews(requireView());
    }

    @Override
    public void onDestroyView() {
        // The view model outlives the view, so its adapter and scroll listener let go of the list.
        RecyclerView list = requireView().findViewById(R.id.FilesRecyclerView);
        list.setAdapter(null);
        list.setLayoutManager(null);
        super.onDestroyView();
    }
}
