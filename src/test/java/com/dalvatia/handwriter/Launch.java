/*
 * Renders each bottom-navigation page of MainActivity to a PNG under Robolectric with native
 * graphics, so the pictures hold real pixels. start can first write sample PDFs through samples,
 * then records that the first run is over and builds the activity. For each entry in PAGES it
 * selects the page, advances the looper clock, waits in settle for the main looper and the
 * AsyncTask pool to go quiet, and draws the decor view with save. Samples are written before the
 * activity is built so they already exist when it starts.
 */
package com.dalvatia.handwriter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.view.View;

import com.dalvatia.handwriter.main.MainActivity;
import com.dalvatia.handwriter.util.AppDirectories;
import com.dalvatia.handwriter.util.AssetFontIndex;
import com.dalvatia.handwriter.util.Folder;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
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
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The start command (see README): starts MainActivity as a user would after the intro, and writes
 * a picture of the window for each page of the bottom navigation under target/screenshots.
 * With -Dhandwriter.samples=true it first puts four small PDFs in the documents folder.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp-xhdpi", shadows = ShadowPdfDocument.class)
public class Launch {
    /**
     * The order sets the file names: the first entry becomes page1.png and the fourth page4.png.
     */
    private static final int[] PAGES = {R.id.navigation_files, R.id.navigation_input,
            R.id.navigation_settings, R.id.navigation_fonts};

    @Test
    public void start() throws Exception {
        // Boolean.getBoolean is true only when the system property equals "true", ignoring case;
        // an absent property skips the samples.
        if (Boolean.getBoolean("handwriter.samples"))
            samples("Letter_to_Anna", "Shopping_list", "Lecture_notes", "Essay");
        // Set before the activity is built so MainActivity starts as it would after the intro, not
        // as a first run.
        new AssetFontIndex(RuntimeEnvironment.getApplication()).setFirstRun(false);
        // setup() drives the activity through create, start and resume, so its views exist before
        // the loop reads them.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        File dir = new File("target/screenshots");
        dir.mkdirs();
        for (int i = 0; i < PAGES.length; i++) {
            ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(PAGES[i]);
            // Moves the paused main looper's clock 500 ms ahead, running anything posted with a
            // delay up to then, before settle waits for the rest.
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(500));
            settle();
            File file = new File(dir, "page" + (i + 1) + ".png");
            // The decor view is the whole window, so the picture includes the bottom navigation as
            // well as the page.
            save(activity.getWindow().getDecorView(), file);
            System.out.println("Screenshot: " + file.getAbsolutePath());
        }
    }

    /** Writes one-page PDFs in the documents folder, newest first: each a minute older than the one before. */
    static void samples(String... names) throws IOException {
        // The files go where the app reads documents, so they appear in the app's own lists.
        File dir = AppDirectories.get(Folder.DOCUMENTS);
        dir.mkdirs();
        for (int i = 0; i < names.length; i++) {
            File file = new File(dir, names[i] + ".pdf");
            try (PDDocument document = new PDDocument()) {
                PDPage page = new PDPage();
                document.addPage(page);
                try (PDPageContentStream text = new PDPageContentStream(document, page)) {
                    text.beginText();
                    text.setFont(PDType1Font.HELVETICA_BOLD, 60);
                    // PDF coordinates start at the bottom left, and a default PDPage is US Letter,
                    // 792 points tall, so a baseline at 680 puts the title near the top.
                    text.newLineAtOffset(50, 680);
                    // Underscores become spaces, so "Letter_to_Anna" shows as "Letter to Anna".
                    text.showText(names[i].replace('_', ' '));
                    text.endText();
                }
                document.save(file);
            }
            // Set after save, which would otherwise leave the time of writing. The first name ends
            // up 60000 ms old and the fourth 240000 ms old, so earlier names are newer.
            file.setLastModified(System.currentTimeMillis() - 60000L * (i + 1));
        }
    }

    /** Runs the main looper until it and the AsyncTasks (thumbnails, PDF loading) stay idle, 20 s at most. */
    static void settle() throws InterruptedException {
        // The platform's AsyncTask pool is a ThreadPoolExecutor, which is what lets the loop read
        // its active count and queue.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Stops after three checks in a row find everything idle, or after 400 rounds, which at 50
        // ms of sleep each is the 20 s cap.
        for (int i = 0, idle = 0; i < 400 && idle < 3; i++) {
            ShadowLooper.idleMainLooper();
            boolean done = tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty() && ShadowLooper.shadowMainLooper().isIdle();
            // Any busy check resets the count: idle, idle, busy leaves 0, so a task that posts
            // more work late is still waited for.
            idle = done ? idle + 1 : 0;
            // The pause lets background threads finish and post their results before the next idle
            // pass.
            Thread.sleep(50);
        }
    }

    static void save(View view, File file) throws IOException {
        // The view must already be laid out, because a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
