// Stand-in for FileUtil of the android file chooser library
// (com.obsez.android.lib.filechooser, not served here).
package com.obsez.android.lib.filechooser.internals;

import java.io.File;

public class FileUtil {
    /** The extension with its dot (".docx"), "" when the name has none, null for a null file. */
    public static String getExtension(File file) {
        if (file == null)
            return null;
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot) : "";
    }
}
