/*
 * Builds the text input screen. onCreateView gets an OcrViewModel through a FontsFactory fed with
 * the activity MainViewModel's text model, hooks it to a progress dialog, a generation listener
 * and a player host, and binds it to the inflated layout. onViewCreated then sends every edit of
 * the rich editor to the view model together with the text limit view. The progress dialog follows
 * the view model's bitmap field: it shows while a bitmap is present and closes when the bitmap
 * becomes null. onDestroyView removes that callback again.
 */
package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;
import com.dalvatia.handwriter.R;
import com.dalvatia.handwriter.main.MainViewModel;
import com.dalvatia.handwriter.util.FontsFactory;

public class FontInputFragment extends Fragment {
    private OcrViewModel viewModel;
    private AppCompatTextView textLimitView;
    private SweetAlertDialog progressDialog;
    private Observable.OnPropertyChangedCallback bitmapCallback;

    public FontInputFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MainViewModel mainViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        // The factory is needed because the view model is built from the shared text model, and
        // scoping it to this fragment keeps it across configuration changes.
        viewModel = new ViewModelProvider(this, new FontsFactory(mainViewModel.getServices().getTextModel())).get(OcrViewModel.class);
        progressDialog = new SweetAlertDialog(requireActivity(), SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.getProgressHelper().setBarColor(Color.parseColor("#FF5722"));
        progressDialog.setTitleText(getString(R.string.loading_dialog_ocr_title));
        // Not cancelable, so the user cannot close it by hand; only the bitmap callback closes it.
        progressDialog.setCancelable(false);
        bitmapCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                // A null bitmap closes the dialog, and the isShowing check avoids calling show
                // again on repeated non-null updates.
                if (viewModel.getBitmap().get() == null)
                    progressDialog.dismiss();
                else if (!progressDialog.isShowing())
                    progressDialog.show();
            }
        };
        viewModel.getBitmap().addOnPropertyChangedCallback(bitmapCallback);
        // Generation requests from the view model go straight to the activity-wide view model.
        viewModel.setListener(mainViewModel::generateFromInputStart);
        viewModel.setHost(new OcrViewModel.PlayerHost() {
            @Override
            public YouTubePlayerView getPlayerView() {
                // Each call builds a new player view bound to the current context.
                return new YouTubePlayerView(getContext());
            }

            @Override
            public FragmentManager getFragmentManager() {
                return getActivity().getSupportFragmentManager();
            }
        });
        TextInputBinding binding = DataBindingUtil.inflate(inflater, R.layout.input_fragment, container, false);
        binding.setViewModel(viewModel);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The provider uses the same owner as onCreateView, so it returns the instance already
        // created there instead of building a new one.
        viewModel = new ViewModelProvider(this).get(OcrViewModel.class);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EditText edit = view.findViewById(R.id.richEditor);
        textLimitView = view.findViewById(R.id.textLimit);
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every keystroke sends the full current text, so the view model can recheck the
                // length limit and update the limit view.
                viewModel.onTextChanged(charSequence.toString(), textLimitView);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view model outlives the view; its next view adds a callback with its own dialog.
        viewModel.getBitmap().removeOnPropertyChangedCallback(bitmapCallback);
    }
}
