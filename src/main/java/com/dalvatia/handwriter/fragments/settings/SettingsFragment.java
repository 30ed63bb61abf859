/*
 * Builds the settings screen and connects its widgets to one shared settings object. onCreateView
 * gets the activity-scoped MainViewModel, creates a SettingsViewModel from that view model's
 * settings through FontsFactory, and binds it to the inflated layout. onViewCreated then wires the
 * widgets the binding does not handle: size validators, range bars, the color swatch, the expand
 * toggle, two enum spinners and the two page image buttons. The spinners, range bars, color swatch
 * and image buttons start from viewModel.getSettings(), and their listeners write changes back to
 * that same object. onCreateView must run first, because onViewCreated reads the viewModel field
 * it assigns.
 */
package com.dalvatia.handwriter.fragments.settings;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.appyvet.materialrangebar.RangeBar;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.RegexpValidator;
import com.dalvatia.handwriter.R;
import com.dalvatia.handwriter.main.MainViewModel;
import com.dalvatia.handwriter.util.FontsFactory;

import net.cachapa.expandablelayout.ExpandableLayout;

import unnamed.Alignment;
import unnamed.GuideType;
import unnamed.SettingsFragmentBinding;

public class SettingsFragment extends Fragment {

    /**
     * Scoped to this fragment through ViewModelProvider(this, ...), so the same instance is
     * returned after a configuration change and is not shared with other fragments.
     */
    private SettingsViewModel viewModel;
    /**
     * The two page buttons are kept in fields so the anonymous LiveData observers can change their
     * images.
     */
    private AppCompatImageButton secondPageButton;
    private AppCompatImageButton firstPageButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MainViewModel activityViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        // The factory receives the activity view model's settings. This makes the fragment's view
        // model work on the same settings object as the rest of the activity.
        viewModel = new ViewModelProvider(this, new FontsFactory(activityViewModel.getServices().getSettings())).get(SettingsViewModel.class);
        // The host activity must implement ImagePickerHost, or this cast throws
        // ClassCastException. A null activity is passed through and ignored by setPickerHost.
        viewModel.setPickerHost((SettingsViewModel.ImagePickerHost) getActivity());
        // attachToParent is false because the fragment manager adds the returned root view to the
        // container itself.
        SettingsFragmentBinding binding = DataBindingUtil.inflate(inflater, R.layout.settings_fragment, container, false);
        binding.setViewModel(viewModel);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(final View mainView, Bundle savedInstanceState) {
        super.onViewCreated(mainView, savedInstanceState);
        setupSizeValidation(mainView);
        setupRangeBars(mainView);
        // Paints the swatch with the stored pen color. The found color button is passed in, and
        // updateColorButton's own findViewById call returns that same view because its id matches.
        viewModel.updateColorButton(mainView.findViewById(R.id.colorButton), viewModel.getSettings().getPenColor().get());
        final ExpandableLayout expandableLayout = mainView.findViewById(R.id.expandableSettings);
        // The toggle only flips between collapsed and expanded. Nothing is stored, so the section
        // starts in the layout's default state each time the view is created.
        mainView.findViewById(R.id.expand_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expandableLayout.isExpanded()) {
                    expandableLayout.collapse();
                } else {
                    expandableLayout.expand();
                }
            }
        });
        Spinner numerationSpinner = mainView.findViewById(R.id.numerationSpiner);
        // The adapter lists Alignment constants in declaration order, so a spinner position equals
        // the constant's ordinal. The setSelection call below relies on this.
        ArrayAdapter<Alignment> numerationAdapter = new ArrayAdapter<>(requireContext(),
                android.R.layout.simple_spinner_item, Alignment.values());
        numerationSpinner.setAdapter(numerationAdapter);
        numerationSpinner.setSelection(viewModel.getSettings().getNumeration().ordinal());

        // The listener is attached after setSelection. Spinner can still report the restored
        // position once after layout, which writes the same value back.
        numerationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                viewModel.getSettings().setNumeration((Alignment) parent.getSelectedItem());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With no selection, the numeration falls back to NONE.
                viewModel.getSettings().setNumeration(Alignment.NONE);
            }
        });

        Spinner backgroundSpinner = mainView.findViewById(R.id.backgroundSpiner);
        ArrayAdapter<GuideType> backgroundAdapter = new ArrayAdapter<>(requireContext(),
                android.R.layout.simple_spinner_item, GuideType.values());
        backgroundSpinner.setAdapter(backgroundAdapter);
        // The stored background is compared against GuideType values elsewhere, so its ordinal is
        // taken as a position in GuideType.values().
        backgroundSpinner.setSelection(viewModel.getSettings().getBackground().ordinal());

        backgroundSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The three flags are derived from the selection and are mutually exclusive. For
                // example, SQUARED sets squared to true and custom and none to false. Any other
                // GuideType leaves all three false.
                viewModel.getSettings().setBackground((GuideType) parent.getSelectedItem());
                viewModel.setCustomBackground(parent.getSelectedItem() == GuideType.CUSTOM);
                viewModel.setNoBackground(parent.getSelectedItem() == GuideType.NONE);
                viewModel.setSquaredBackground(parent.getSelectedItem() == GuideType.SQUARED);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Mirrors an explicit NONE selection, so that the settings and the three flags
                // stay consistent.
                viewModel.getSettings().setBackground(GuideType.NONE);
                viewModel.setCustomBackground(false);
                viewModel.setSquaredBackground(false);
                viewModel.setNoBackground(true);
            }
        });
        secondPageButton = mainView.findViewById(R.id.settingsSecondPageButton);
        // selectBitmap(true) is the second page's image, matching onSecondPageImageClick's flag.
        // The observer is tied to the view lifecycle, so it stops when the view is destroyed, not
        // when the fragment is.
        viewModel.getSettings().selectBitmap(true).observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                updateImage((Bitmap) o);
            }

            // A null bitmap means no image is chosen, so the button shows the select-image icon.
            public void updateImage(Bitmap bitmap) {
                if (bitmap == null) {
                    secondPageButton.setImageResource(R.drawable.ic_select_image);
                } else {
                    secondPageButton.setImageBitmap(bitmap);
                }
            }
        });

        firstPageButton = mainView.findViewById(R.id.settingsFirstPageButton);
        // selectBitmap(false) is the first page's image, matching onFirstPageImageClick.
        viewModel.getSettings().selectBitmap(false).observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                updateImage((Bitmap) o);
            }

            public void updateImage(Bitmap bitmap) {
                if (bitmap == null) {
                    firstPageButton.setImageResource(R.drawable.ic_select_image);
                } else {
                    firstPageButton.setImageBitmap(bitmap);
                }
            }
        });

    }

    private void setupSizeValidation(View mainView) {
        MaterialEditText widthText = mainView.findViewById(R.id.widthText);
        MaterialEditText heightText = mainView.findViewById(R.id.heightText);
        // The pattern accepts optional leading zeros followed by a non-zero digit and more digits.
        // For example, "120" and "007" pass, while "0", "000", "" and "-5" fail with the
        // zero_error message. One validator instance serves both fields.
        RegexpValidator validator = new RegexpValidator(getString(R.string.zero_error), "^(0*[1-9][0-9]*?)$");
        widthText.addValidator(validator);
        heightText.addValidator(validator);
    }

    /**
     * For each bar the listener is attached first, then the pins are placed. The left pin is fixed
     * at the bar's first tick and the right pin at the stored value, and only the right pin is
     * read back by the view model's listeners.
     */
    private void setupRangeBars(View mainView) {
        RangeBar fontSizeSlider = mainView.findViewById(R.id.fontSizeSlider);
        fontSizeSlider.setOnRangeBarChangeListener(viewModel.getFontSizeListener());
        fontSizeSlider.setRangePinsByValue(fontSizeSlider.getTickStart(), viewModel.getSettings().getFontSize());
        RangeBar fontAngleRange = mainView.findViewById(R.id.fontAngeleRangeBar);
        fontAngleRange.setOnRangeBarChangeListener(viewModel.getFontAngleListener());
        fontAngleRange.setRangePinsByValue(fontAngleRange.getTickStart(), viewModel.getSettings().getFontAngle());
        RangeBar textAccuracyRange = mainView.findViewById(R.id.textAccuracyRangeBar);
        textAccuracyRange.setOnRangeBarChangeListener(viewModel.getTextAccuracyListener());
        textAccuracyRange.setRangePinsByValue(textAccuracyRange.getTickStart(), viewModel.getSettings().getTextAccuracy());
        RangeBar tableAccuracyRange = mainView.findViewById(R.id.tableAccuracyRangeBar);
        tableAccuracyRange.setOnRangeBarChangeListener(viewModel.getTableAccuracyListener());
        tableAccuracyRange.setRangePinsByValue(tableAccuracyRange.getTickStart(), viewModel.getSettings().getTableAccuracy());
        RangeBar letterSpaceRange = mainView.findViewById(R.id.letterSpaceRangeBar);
        letterSpaceRange.setOnRangeBarChangeListener(viewModel.getLetterSpaceListener());
        letterSpaceRange.setRangePinsByValue(letterSpaceRange.getTickStart(), viewModel.getSettings().getLetterSpacing());
        RangeBar wordSpaceRange = mainView.findViewById(R.id.wordSpaceRangeBar);
        wordSpaceRange.setOnRangeBarChangeListener(viewModel.getWordSpaceListener());
        wordSpaceRange.setRangePinsByValue(wordSpaceRange.getTickStart(), viewModel.getSettings().getWordSpacing());
        RangeBar lineSpaceRange = mainView.findViewById(R.id.lineSpaceRangeBar);
        lineSpaceRange.setOnRangeBarChangeListener(viewModel.getLineSpaceListener());
        lineSpaceRange.setRangePinsByValue(lineSpaceRange.getTickStart(), viewModel.getSettings().getLineSpacing());
    }


}
