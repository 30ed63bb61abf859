// Stand-in for the colour picker library's dialog builder (the chain in
// SettingsViewModel.showColorPicker). build() gives an AlertDialog showing a
// ColorWheel opened on the initial colour; the positive button hands the picked
// colour to the ColorSelectionListener.
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ColorDialogBuilder {
    private final AlertDialog.Builder builder;
    private final ColorWheel wheel;

    private ColorDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
        wheel = new ColorWheel(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        wheel.setPadding(padding, padding, padding, padding);
    }

    public static ColorDialogBuilder with(Context context) {
        return new ColorDialogBuilder(context);
    }

    public ColorDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorDialogBuilder setInitialColor(int color) {
        wheel.setSelectedColor(color);
        return this;
    }

    public ColorDialogBuilder setWheelType(ColorWheel.Type type) {
        wheel.setType(type);
        return this;
    }

    /** Number of hues offered. */
    public ColorDialogBuilder setDensity(int density) {
        wheel.setDensity(density);
        return this;
    }

    public ColorDialogBuilder setPositiveButton(int textRes, final ColorSelectionListener listener) {
        builder.setPositiveButton(textRes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int color = wheel.getSelectedColor();
                listener.onColorChosen(dialog, color, new Integer[]{color});
            }
        });
        return this;
    }

    public ColorDialogBuilder setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textRes, listener);
        return this;
    }

    public AlertDialog build() {
        builder.setView(wheel);
        return builder.create();
    }
}
