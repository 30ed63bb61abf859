package unnamed;

import java.text.DecimalFormat;

/**
 * File details as the file chooser's list shows them.
 */
public class FileNameHelper {
    private static final String[] UNITS = {" B", " KB", " MB", " GB"};

    /**
     * A size in the largest unit that keeps it at 1024 or less, with one decimal at most: 1536
     * gives "1.5 KB".
     */
    public static String formatFileSize(long size) {
        double value = size;
        int unit = 0;
        while (value > 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return new DecimalFormat("#.#").format(value) + UNITS[unit];
    }
}
