/*
 * Tests the Files page of MainActivity. start() writes sample PDFs through Launch.samples,
 * launches the activity, waits for it to settle and then reads rows of FilesRecyclerView by
 * adapter position. Row helpers click a row's button and return the SweetAlertDialog it opens;
 * rename also types into the dialog's MaterialEditText and returns that field. Two tests skip the
 * activity. One calls DocumentStore directly to check the thumbnail cache. The other feeds
 * synthetic scroll events to both endless-scroll listener classes.
 */
package com.dalvatia.handwriter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dalvatia.handwriter.fragments.files.util.EndlessRecyclerViewScrollListener;
import com.dalvatia.handwriter.main.MainActivity;
import com.dalvatia.handwriter.main.MainViewModel;
import com.dalvatia.handwriter.util.AppDirectories;
import com.dalvatia.handwriter.util.AssetFontIndex;
import com.dalvatia.handwriter.util.Folder;
import com.github.barteksc.pdfviewer.PDFView;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.DocumentStore;
import unnamed.EndlessScrollListener;
import unnamed.PdfViewerDialog;

/**
 * The Files page lists the documents folder newest first, a page of three at a time, each
 * row with name, date and thumbnail; its rows open, share, rename and delete their PDF.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp-xhdpi")
public class FilesPageTest {
    @After
    public void closeActivities() {
        // Runs after every test, so the activity started here does not outlive it.
        Started.closeAll();
    }

    /**
     * Both fields are set by start(); every helper that reads rows depends on it having run first.
     */
    private MainActivity activity;
    private RecyclerView list;

    private void start(String... pdfs) throws Exception {
        // The sample PDFs are written before the activity starts, so its first load of the folder
        // already sees them. In this file, the first name given ends up as the newest document.
        Launch.samples(pdfs);
        // The font index's first-run flag is cleared before the activity is created.
        new AssetFontIndex(RuntimeEnvironment.getApplication()).setFirstRun(false);
        activity = Started.mainActivity();
        Launch.settle();
        list = activity.findViewById(R.id.FilesRecyclerView);
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the position must be on screen first; the paging test scrolls to each position before
        // reading it.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String name(int position) {
        return ((TextView) row(position).findViewById(R.id.fileInfo)).getText().toString();
    }

    /** Clicks a button of a row and returns the dialog it opened. */
    private SweetAlertDialog click(int position, int button) throws Exception {
        // Settling runs the click's posted work. The cast fails if the button opened a dialog that
        // is not a SweetAlertDialog.
        row(position).findViewById(button).performClick();
        Launch.settle();
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Types the name into the rename dialog of the row and presses its rename button. */
    private MaterialEditText rename(int position, String name) throws Exception {
        SweetAlertDialog dialog = click(position, R.id.rename_icon_button);
        MaterialEditText field = find(dialog.getWindow().getDecorView(), MaterialEditText.class);
        field.setText(name);
        // The rename dialog's rename action sits on its BUTTON_CANCEL slot, so that is the button
        // pressed here. The field is returned so callers can read its error text.
        dialog.getButton(SweetAlertDialog.BUTTON_CANCEL).performClick();
        Launch.settle();
        return field;
    }

    private static <T> T find(View view, Class<T> type) {
        // A depth-first search that returns the first match in child order, or null when the tree
        // has none.
        if (type.isInstance(view))
            return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null)
                return found;
        }
        return null;
    }

    private static File document(String name) {
        // Resolves the name inside the app's documents folder, the one the Files page lists.
        return new File(AppDirectories.get(Folder.DOCUMENTS), name);
    }

    private void scrollDown() throws Exception {
        // Six scrolls of 600 pixels, 3600 pixels in all. Settling after each one lets any page
        // load triggered by the scroll finish before the next scroll.
        for (int i = 0; i < 6; i++) {
            list.scrollBy(0, 600);
            Launch.settle();
        }
    }

    @Test
    public void listsDocumentsNewestFirstWithThumbnailsAndOpensSharesRenamesAndDeletesThem() throws Exception {
        start("Newest", "Middle", "Oldest");
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Newest.pdf", name(0));
        assertEquals("Middle.pdf", name(1));
        // The date row uses the "d-MM-yyyy hh:mm" pattern applied to the file's modification time.
        assertEquals(android.text.format.DateFormat.format("d-MM-yyyy hh:mm", document("Newest.pdf").lastModified()).toString(),
                ((TextView) row(0).findViewById(R.id.fileDate)).getText().toString());
        ImageButton thumbnail = row(0).findViewById(R.id.fileView);
        assertEquals(View.VISIBLE, thumbnail.getVisibility());
        Bitmap bitmap = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
        // A thumbnail 720 pixels wide that contains a dark pixel shows the PDF's first page was
        // rendered, not a placeholder. The rendered image is also written to the image cache.
        assertEquals(720, bitmap.getWidth());
        assertTrue("the page's title is drawn", hasDarkPixel(bitmap));
        assertTrue(DocumentStore.hasCachedImage("Newest.pdf"));

        thumbnail.performClick();
        Launch.settle();
        // The viewer is a fragment tagged with the file name, so it is found by that tag.
        PdfViewerDialog viewer = (PdfViewerDialog) activity.getSupportFragmentManager().findFragmentByTag("Newest.pdf");
        assertEquals("Newest.pdf", ((Toolbar) viewer.requireView().findViewById(R.id.toolbar)).getTitle());
        assertEquals(1, ((PDFView) viewer.requireView().findViewById(R.id.pdfView)).getPageCount());
        viewer.dismiss();
        Launch.settle();

        row(0).findViewById(R.id.share_icon_button).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share chooser wraps an ACTION_SEND intent, which carries the PDF as a file Uri in
        // EXTRA_STREAM.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        assertEquals(Uri.fromFile(document("Newest.pdf")), send.getParcelableExtra(Intent.EXTRA_STREAM));

        rename(0, "Renamed");
        assertTrue(document("Renamed.pdf").exists());
        assertFalse(document("Newest.pdf").exists());
        assertEquals("Renamed.pdf", name(0));

        // Row 1 is "Middle.pdf" at this point. Deleting it must also remove its cached thumbnail
        // and move "Oldest.pdf" up to position 1.
        SweetAlertDialog confirm = click(1, R.id.delete_icon_button);
        assertEquals(activity.getString(R.string.sure_question), confirm.getTitleText());
        confirm.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        Launch.settle();
        assertFalse(document("Middle.pdf").exists());
        assertFalse(DocumentStore.hasCachedImage("Middle.pdf"));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Oldest.pdf", name(1));
    }

    private static boolean hasDarkPixel(Bitmap bitmap) {
        // Every second pixel in both directions is sampled, a quarter of the image. A red channel
        // below 80 counts as dark.
        for (int y = 0; y < bitmap.getHeight(); y += 2)
            for (int x = 0; x < bitmap.getWidth(); x += 2)
                if (Color.red(bitmap.getPixel(x, y)) < 80)
                    return true;
        return false;
    }

    @Test
    public void renameRejectsABadNameAndReportsAnExistingNameOrAFailedRename() throws Exception {
        start("First", "Second");

        // A name with a space is refused in the dialog itself: the field shows an error and the
        // dialog stays open, so the test closes it.
        MaterialEditText field = rename(0, "two words");
        assertEquals(activity.getString(R.string.text_input_error_message), field.getError().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        rename(0, "Second");
        assertEquals(activity.getString(R.string.title_file_exist_error), ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
        assertTrue(document("First.pdf").exists());

        // Too long for the file system: the rename fails and the row keeps its file.
        rename(0, new String(new char[300]).replace('\0', 'x'));
        assertEquals(activity.getString(R.string.title_file_rename_error), ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
        assertTrue(document("First.pdf").exists());
        assertEquals("First.pdf", name(0));
    }

    @Test
    public void emptyStateShowsWithoutDocumentsAndTheListOnceOneIsAddedUntilItIsDeleted() throws Exception {
        start();
        View empty = activity.findViewById(R.id.emptyConstraint);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        // What ExportTask does with a new PDF.
        Launch.samples("Created");
        // addFile at index 0 puts the new document at the top of the list.
        new ViewModelProvider(activity).get(MainViewModel.class).getServices().getFileList()
                .addFile(0, DocumentStore.createDocumentItem(document("Created.pdf")));
        Launch.settle();
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("Created.pdf", name(0));

        // Deleting the only document must bring the empty state back and hide the list.
        click(0, R.id.delete_icon_button).getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        Launch.settle();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void thumbnailComesFromTheCacheUntilThePdfIsNewerThanIt() throws Exception {
        // No activity is started. ensureDirectories creates the folders that loadThumbnail and the
        // cache need.
        Launch.samples("Cached");
        DocumentStore.ensureDirectories();
        File pdf = document("Cached.pdf");
        assertEquals(720, DocumentStore.loadThumbnail(pdf).getWidth());
        // Taking listFiles()[0] relies on the cache folder holding only the image just written for
        // Cached.pdf.
        File cache = AppDirectories.get(Folder.CACHE_IMAGES).listFiles()[0];
        try (FileOutputStream out = new FileOutputStream(cache)) {
            Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The 10x10 image that replaced the cache file comes back, which proves the cached image
        // is read and the PDF is not rendered again.
        assertEquals(10, DocumentStore.loadThumbnail(pdf).getWidth());
        // Moving the PDF's time 5 seconds past the cache file's time makes the cache stale, so the
        // next load renders the 720-pixel image again.
        pdf.setLastModified(cache.lastModified() + 5000);
        assertEquals(720, DocumentStore.loadThumbnail(pdf).getWidth());
    }

    @Test
    public void pagesOfThreeLoadAsTheUserScrollsUntilAllAreListedOnce() throws Exception {
        // Seven documents load three at a time, so the full list needs three page loads: 3, then
        // 6, then 7.
        start("D1", "D2", "D3", "D4", "D5", "D6", "D7");
        assertEquals(3, list.getAdapter().getItemCount());
        scrollDown();
        assertNotEquals(3, list.getAdapter().getItemCount());
        scrollDown();
        scrollDown();
        assertEquals(7, list.getAdapter().getItemCount());
        // Each position is scrolled into view before it is read, because row() only finds laid-out
        // rows. D1 to D7 in order with a count of 7 means no document is listed twice.
        for (int i = 0; i < 7; i++) {
            list.scrollToPosition(i);
            Launch.settle();
            assertEquals("D" + (i + 1) + ".pdf", name(i));
        }
    }

    @Test
    public void theEndOfTheListAsksForOnePageUntilItArrives() {
        // asked[0] counts EndlessScrollListener's requests and asked[1] counts
        // EndlessRecyclerViewScrollListener's.
        int[] asked = new int[2];
        RecyclerView view = new RecyclerView(RuntimeEnvironment.getApplication());
        LinearLayoutManager layout = new LinearLayoutManager(view.getContext());
        RecyclerView.OnScrollListener[] listeners = {
                new EndlessScrollListener(layout) {
                    @Override
                    public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                        asked[0]++;
                    }
                },
                new EndlessRecyclerViewScrollListener(layout) {
                    @Override
                    public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                        asked[1]++;
                    }
                }};
        // Each listener gets four scrolls of 10 pixels. Since no items ever arrive, only the first
        // scroll may ask for a page, so each count must end at 1.
        for (RecyclerView.OnScrollListener listener : listeners)
            for (int i = 0; i < 4; i++)
                listener.onScrolled(view, 0, 10);
        assertArrayEquals(new int[]{1, 1}, asked);
    }
}
