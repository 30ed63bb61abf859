// Stand-in for the colour picker library's selection listener (the picker dialog that
// SettingsViewModel.showColorPicker builds): called from the dialog's positive button.
package unnamed;

import android.content.DialogInterface;

public interface ColorSelectionListener {
    void onColorChosen(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
