package com.dalvatia.handwriter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;


import com.dalvatia.handwriter.main.MainActivity;
import com.dalvatia.handwriter.util.AssetFontIndex;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command (see README): starts MainActivity as a user would after the intro, and writes
 * a picture of the window for each page of the bottom navigation under target/screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp-xhdpi", shadows = ShadowPdfDocument.class)
public class Launch {
    private static final int[] PAGES = {R.id.navigation_files, R.id.navigation_input,
            R.id.navigation_settings, R.id.navigation_fonts};

    @Test
    public void start() throws IOException {
        new AssetFontIndex(RuntimeEnvironment.getApplication()).setFirstRun(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        File dir = new File("target/screenshots");
        dir.mkdirs();
        for (int i = 0; i < PAGES.length; i++) {
            ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(PAGES[i]);
            ShadowLooper.idleMainLooper();
            File file = new File(dir, "page" + (i + 1) + ".png");
            save(activity.getWindow().getDecorView(), file);
            System.out.println("Screenshot: " + file.getAbsolutePath());
        }
    }

    static void save(View view, File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
