/*
 * Holds the settings screen's state around one SettingsFields object, which it reads initial
 * values from and writes every change into. Seven range bar listeners parse the right pin and
 * store it, and a color dialog stores the chosen pen color. Image picking is delegated to a weakly
 * held host activity. Three ObservableBoolean flags describe the background type for the
 * data-bound layout. The constructor seeds those flags, and afterwards the fragment's background
 * spinner keeps them current through the setters.
 */
package com.dalvatia.handwriter.fragments.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.ViewModel;

import com.appyvet.materialrangebar.RangeBar;
import com.dalvatia.handwriter.R;

import java.lang.ref.WeakReference;

import unnamed.ColorDialogBuilder;
import unnamed.ColorSelectionListener;
import unnamed.ColorWheel;
import unnamed.GuideType;

/**
 * The listeners are created once per view model and handed out by getters, so a recreated view
 * reattaches the same objects.
 */
public class SettingsViewModel extends ViewModel {
    /**
     * Every listener below parses the right pin label with Integer.parseInt, so the bars must use
     * integer tick values or a NumberFormatException is thrown.
     */
    private final RangeBar.OnRangeBarChangeListener fontSizeListener = new RangeBar.OnRangeBarChangeListener() {
        @Override
        public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue) {
            // Only the right pin is used. For example, a right pin label of "14" stores a font
            // size of 14.
            int size = Integer.parseInt(rightPinValue);
            settings.setFontSize(size);
        }

        // The touch callbacks are empty. The value is stored on every range change, not only when
        // the drag ends.
        @Override
        public void onTouchStarted(RangeBar rangeBar) {

        }

        @Override
        public void onTouchEnded(RangeBar rangeBar) {

        }
    };
    private final RangeBar.OnRangeBarChangeListener fontAngleListener = new RangeBar.OnRangeBarChangeListener() {
        @Override
        public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue) {
            // Like font size, the angle comes from the right pin's integer label.
            int angle = Integer.parseInt(rightPinValue);
            settings.setFontAngle(angle);
        }

        @Override
        public void onTouchStarted(RangeBar rangeBar) {

        }

        @Override
        public void onTouchEnded(RangeBar rangeBar) {

        }
    };
    private final RangeBar.OnRangeBarChangeListener textAccuracyListener = new RangeBar.OnRangeBarChangeListener() {
        @Override
        public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue) {
            // The text accuracy is taken from the right pin and written immediately on each
            // change.
            int accuracy = Integer.parseInt(rightPinValue);
            settings.setTextAccuracy(accuracy);
        }

        @Override
        public void onTouchStarted(RangeBar rangeBar) {

        }

        @Override
        public void onTouchEnded(RangeBar rangeBar) {

        }
    };
    private final RangeBar.OnRangeBarChangeListener tableAccuracyListener = new RangeBar.OnRangeBarChangeListener() {
        @Override
        public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue) {
            // The table accuracy is stored from the right pin, separately from text accuracy.
            int accuracy = Integer.parseInt(rightPinValue);
            settings.setTableAccuracy(accuracy);
        }

        @Override
        public void onTouchStarted(RangeBar rangeBar) {

        }

        @Override
        public void onTouchEnded(RangeBar rangeBar) {

        }
    };
    private final RangeBar.OnRangeBarChangeListener letterSpaceListener = new RangeBar.OnRangeBarChangeListener() {
        @Override
        public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue) {
            // Letter spacing uses the right pin's integer value.
            int spacing = Integer.parseInt(rightPinValue);
            settings.setLetterSpacing(spacing);
        }

        @Override
        public void onTouchStarted(RangeBar rangeBar) {

        }

        @Override
        public void onTouchEnded(RangeBar rangeBar) {

        }
    };
    private final RangeBar.OnRangeBarChangeListener wordSpaceListener = new RangeBar.OnRangeBarChangeListener() {
        @Override
        public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue) {
            // Word spacing uses the right pin's integer value.
            int spacing = Integer.parseInt(rightPinValue);
            settings.setWordSpacing(spacing);
        }

        @Override
        public void onTouchStarted(RangeBar rangeBar) {

        }

        @Override
        public void onTouchEnded(RangeBar rangeBar) {

        }
    };
    private final RangeBar.OnRangeBarChangeListener lineSpaceListener = new RangeBar.OnRangeBarChangeListener() {
        @Override
        public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue) {
            // Line spacing uses the right pin's integer value, stored as a distance.
            int distance = Integer.parseInt(rightPinValue);
            settings.setLineSpacing(distance);
        }

        @Override
        public void onTouchStarted(RangeBar rangeBar) {

        }

        @Override
        public void onTouchEnded(RangeBar rangeBar) {

        }
    };
    /**
     * Supplied by the constructor and never replaced. The fragment reads and writes this same
     * instance through getSettings().
     */
    private final SettingsFields settings;
    /**
     * These are observable so the data-bound layout reacts when the spinner listener changes them.
     */
    private ObservableBoolean customBackground = new ObservableBoolean(false);
    private ObservableBoolean noBackground = new ObservableBoolean(false);
    private ObservableBoolean squaredBackground = new ObservableBoolean(false);
    /**
     * A weak reference lets the activity be collected while this view model outlives it. The field
     * stays null until a non-null host is set.
     */
    private WeakReference<ImagePickerHost> pickerHost;

    public SettingsViewModel(SettingsFields fields) {
        settings = fields;
        // At most one flag starts true. A background outside CUSTOM, NONE and SQUARED leaves all
        // three false.
        if (fields.getBackground() == GuideType.CUSTOM)
            customBackground.set(true);
        else if (fields.getBackground() == GuideType.NONE)
            noBackground.set(true);
        else if (fields.getBackground() == GuideType.SQUARED)
            squaredBackground.set(true);
    }

    public RangeBar.OnRangeBarChangeListener getLetterSpaceListener() {
        return letterSpaceListener;
    }

    public RangeBar.OnRangeBarChangeListener getWordSpaceListener() {
        return wordSpaceListener;
    }

    public RangeBar.OnRangeBarChangeListener getLineSpaceListener() {
        return lineSpaceListener;
    }
    RangeBar.OnRangeBarChangeListener getFontSizeListener() {
        return fontSizeListener;
    }

    RangeBar.OnRangeBarChangeListener getFontAngleListener() {
        return this.fontAngleListener;
    }

    RangeBar.OnRangeBarChangeListener getTextAccuracyListener() {
        return this.textAccuracyListener;
    }

    RangeBar.OnRangeBarChangeListener getTableAccuracyListener() {
        return this.tableAccuracyListener;
    }

    public SettingsFields getSettings() {
        return settings;
    }

    public void showColorPicker(final View view) {
        // An opaque black pen color opens the dialog at opaque white. For example, 0xFF000000
        // starts at 0xFFFFFFFF, while any other color, including a translucent black, starts at
        // itself.
        int previousColor = settings.getPenColor().get() == Color.argb(255, 0, 0, 0) ? Color.argb(255, 255, 255, 255) : settings.getPenColor().get();
        // Only the positive button changes anything: it stores the color and repaints the swatch.
        // Cancel leaves both the settings and the swatch unchanged.
        ColorDialogBuilder.with(view.getContext()).setTitle("Choose color").setInitialColor(previousColor).setWheelType(ColorWheel.Type.FLOWER).setDensity(12).setPositiveButton(R.string.color_dialog_ok, new ColorSelectionListener() {
            @Override
            public void onColorChosen(DialogInterface dialogInterface, int color, Integer[] allColors) {
                settings.setPenColor(color);
                updateColorButton(view, color);
            }
        }).setNegativeButton(R.string.color_dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //don't change the color
            }
        }).build().show();
    }

    /**
     * The passed view may be the color button itself or an ancestor of it. The button's background
     * must be a GradientDrawable, or the cast throws ClassCastException.
     */
    public void updateColorButton(View view, int color) {
        View v = view.findViewById(R.id.colorButton);
        GradientDrawable gradientDrawable = (GradientDrawable) v.findViewById(R.id.colorButton).getBackground();
        gradientDrawable.setColor(color);
        // Draws a 1-pixel black outline. A dash width of 0 gives a solid stroke.
        gradientDrawable.setStroke(1, Color.BLACK, 0, 0);
        v.setBackground(gradientDrawable);
    }

    /**
     * The false flag means the first page, matching selectBitmap(false) in the fragment.
     */
    public void onFirstPageImageClick(View view) {
        launchImagePicker(false);
    }

    public void onSecondPageImageClick(View view) {
        launchImagePicker(true);
    }

    /**
     * This does nothing when no host was set or the host has already been collected. Otherwise it
     * hands the host a chooser for any image content.
     */
    private void launchImagePicker(Boolean isSecondPage) {
        if (pickerHost != null && pickerHost.get() != null) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            pickerHost.get().launchPicker(Intent.createChooser(intent, "Select Picture"), isSecondPage);
        }
    }

    /**
     * A null host is ignored, so an earlier host stays referenced.
     */
    public void setPickerHost(ImagePickerHost pickerHost) {
        if (pickerHost != null)
            this.pickerHost = new WeakReference<>(pickerHost);
    }

    public void setCustomBackground(boolean b) {
        customBackground.set(b);
    }

    public void setNoBackground(boolean b) {
        noBackground.set(b);
    }

    public void setSquaredBackground(boolean b) {
        squaredBackground.set(b);
    }

    public ObservableBoolean getCustomBackground() {
        return customBackground;
    }

    public ObservableBoolean getNoBackground() {
        return noBackground;
    }

    public ObservableBoolean getSquaredBackground() {
        return squaredBackground;
    }

    /**
     * Clears both page images, first page then second, by storing null bitmaps.
     */
    public void onApplyClick(View view) {
        settings.setBitmap(null, false);
        settings.setBitmap(null, true);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    /**
     * The implementer receives the chooser intent and a flag telling which page the picked image
     * is for: true for the second page, false for the first.
     */
    public interface ImagePickerHost {
        void launchPicker(Intent intent, Boolean isSecondPage);
    }
}
