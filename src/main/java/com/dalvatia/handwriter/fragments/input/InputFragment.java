/*
 * Builds the text input screen. It gets the activity-scoped MainViewModel, creates this fragment's
 * InputViewModel through FontsFactory with the shared input model, and binds it to the layout. The
 * generate listener forwards clicks to MainViewModel.generateFromInputStart. Each edit in the text
 * box is passed to InputViewModel.onTextChanged along with the length counter view.
 */
package com.dalvatia.handwriter.fragments.input;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.dalvatia.handwriter.R;
import com.dalvatia.handwriter.databinding.InputFragmentBinding;
import com.dalvatia.handwriter.main.MainViewModel;
import com.dalvatia.handwriter.util.FontsFactory;

import java.util.Objects;

public class InputFragment extends Fragment {

    private InputViewModel mViewModel;
    private AppCompatTextView mTextView;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Scoped to the activity, so this fragment shares that MainViewModel and its models
        // provider; getActivity must be non-null here or requireNonNull throws.
        MainViewModel viewModel = new ViewModelProvider(Objects.requireNonNull(getActivity())).get(MainViewModel.class);

        FontsFactory factory = new FontsFactory(viewModel.getModelsProvider().getInputModel());

        // The factory is needed because InputViewModel has no no-argument constructor.
        mViewModel = new ViewModelProvider(this, factory).get(InputViewModel.class);

        mViewModel.setListener(new OnGenerateListener() {
            @Override
            public void onGenerate(View v) {
                viewModel.generateFromInputStart(v);
            }
        });

        InputFragmentBinding binding = DataBindingUtil.inflate(inflater, R.layout.input_fragment,
                container, false);
        binding.setInputVM(mViewModel);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // No factory is passed, so this relies on the instance already stored for this fragment in
        // onCreateView, which keeps the listener set there.
        mViewModel = new ViewModelProvider(this).get(InputViewModel.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EditText editText = view.findViewById(R.id.richEditor);
        mTextView = view.findViewById(R.id.textLimit);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, so the counter and the stored input follow each keystroke.
                mViewModel.onTextChanged(s.toString(), mTextView);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
