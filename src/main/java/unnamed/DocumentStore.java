/*
 * Stores and lists the app's documents, fonts, cached thumbnails and OCR data as files in the
 * folders resolved by AppDirectories. Every method is static and most first call
 * ensureDirectories, so callers need no setup order. Thumbnails are cached under the MD5 hex of
 * the document's file name, so the delete and rename paths also drop the cache entry for the old
 * name. Failures are mostly swallowed: unreadable files are skipped, and methods return null or
 * false instead of throwing, except loadFont and installOcrData.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.format.DateFormat;

import com.obsez.android.lib.filechooser.internals.FileUtil;
import com.shockwave.pdfium.PdfiumCore;
import com.dalvatia.handwriter.main.App;
import com.dalvatia.handwriter.util.AppDirectories;
import com.dalvatia.handwriter.util.Folder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

/**
 * Provides access to persistent storage
 */
public class DocumentStore {
    /**
     * Builds a font item from each file in the fonts folder without copying it; a file that
     * Typeface or loadFont rejects is skipped silently, so the list may be shorter than the
     * folder.
     */
    public static ArrayList<FontItem> listFonts() {
        ensureDirectories();

        final ArrayList<FontItem> fontItems = new ArrayList<>();
        File[] files = AppDirectories.get(Folder.FONTS).listFiles();

        if (files != null) {
            for (File file : files) {
                try {
                    fontItems.add(loadFont(file, false));
                } catch (Exception ignored) {}
            }
        }

        return fontItems;
    }

    /**
     * With copy set, the file is copied into the fonts folder under its own name, overwriting any
     * font already stored with that name; the returned item keeps that name either way.
     */
    public static FontItem loadFont(File file, boolean copy) throws IOException {
        ensureDirectories();

        Typeface typeface = Typeface.createFromFile(file);
        String name = file.getName();

        if (copy) {
            File targetFile = new File(AppDirectories.get(Folder.FONTS), name);
            copyFile(file, targetFile);
        }

        return new FontItem(name, typeface, false, false);
    }

    public static boolean fontExists(String name) {
        File file = new File(AppDirectories.get(Folder.FONTS), name);
        return file.exists();
    }

    /**
     * Returns one page of documents, newest first; a file that fails to load still counts toward
     * limit. Example: 12 files, offset 10, limit 5 gives the items at indexes 10 and 11.
     */
    public static ArrayList<FileItem> listDocuments(int offset, int limit) {
        ensureDirectories();

        ArrayList<FileItem> fileItems = new ArrayList<>();
        File[] files = AppDirectories.get(Folder.DOCUMENTS).listFiles();

        if (files != null) {

            // Sort files by date of recency
            Arrays.sort(files, new Comparator() {
                public int compare(Object o1, Object o2) {

                    return compareFiles((File) o1, (File) o2);

                }

                public int compareFiles(File file1, File file2) {
                    return Long.compare(file2.lastModified(), file1.lastModified());
                }
            });

            // An offset equal to the length also yields an empty list, because the loop below
            // never starts.
            if (files.length < offset)
                return fileItems;

            int i = offset, loaded = 0;
            while (i < files.length && loaded < limit) {
                try {
                    FileItem fileItem = createDocumentItem(files[i]);
                    fileItems.add(fileItem);
                } catch (Exception ignored) {}
                loaded++;
                i++;
            }
        }

        return fileItems;
    }

    public static FileItem createDocumentItem(File file) {
        // In Android's DateFormat, hh is the hour on a 12-hour clock.
        String modifyDate = DateFormat.format("d-MM-yyyy hh:mm", new Date(file.lastModified())).toString();
        return new FileItem(file, modifyDate);
    }

    /**
     * name must include its extension, since it is checked with an empty suffix; the thumbnail
     * keyed by the same name is removed only after the file is really deleted.
     */
    public static boolean deleteDocument(String name) {
        ensureDirectories();

        if (!documentExists(name, ""))
            return false;

        File file = new File(AppDirectories.get(Folder.DOCUMENTS), name);
        boolean success = file.delete();

        if (success)
            deleteCachedImage(name);

        return success;
    }

    /**
     * before is a full file name, while after is given without extension and always gets ".pdf";
     * null means the source is missing, the target exists or the rename failed.
     */
    public static File renameDocument(String before, String after) {
        boolean beforeExists = documentExists(before, "");
        boolean afterExists = documentExists(after, ".pdf");

        // Case: do not remove source document or overwrite existing one
        if (!beforeExists || afterExists)
            return null;

        File fileBefore = new File(AppDirectories.get(Folder.DOCUMENTS), before);
        File fileAfter = new File(AppDirectories.get(Folder.DOCUMENTS), after + ".pdf");
        if (!fileBefore.renameTo(fileAfter))
            return null;

        // The cache key is the old name, so a stale thumbnail is not picked up if a new document
        // later takes that name.
        deleteCachedImage(fileBefore.getName());

        return fileAfter;
    }

    public static boolean documentExists(String name, String suffix) {
        File file = new File(AppDirectories.get(Folder.DOCUMENTS), name + suffix);
        return file.exists();
    }

    public static boolean hasCachedImage(String name) {
        File file = new File(AppDirectories.get(Folder.CACHE_IMAGES), md5Hex(name));
        return file.exists();
    }

    public static void deleteCachedImage(String name) {
        if (!hasCachedImage(name))
            return;

        File file = new File(AppDirectories.get(Folder.CACHE_IMAGES), md5Hex(name));
        file.delete();
    }

    /**
     * Pattern.quote makes dots in the extension literal, and "$" strips it only at the end; for
     * example "page.png" with ".png" becomes page.pdf.
     */
    public static File buildDocumentFile(String name, String extension /* Nullable */) {
        // extension is removed from the end of the name. Null keeps the name
        // unchanged.
        String cleanedName = extension != null ? name.replaceAll(Pattern.quote(extension) + "$", "") : name;
        return new File(AppDirectories.get(Folder.DOCUMENTS), cleanedName + ".pdf");
    }

    public static File documentFileFor(File image) {
        return buildDocumentFile(image.getName(), FileUtil.getExtension(image));
    }

    /**
     * mkdirs also creates missing parents, so ROOT is created first only for clarity.
     */
    public static void ensureDirectories() {
        ensureDirectory(AppDirectories.get(Folder.ROOT));
        ensureDirectory(AppDirectories.get(Folder.DOCUMENTS));
        ensureDirectory(AppDirectories.get(Folder.FONTS));
        ensureDirectory(AppDirectories.get(Folder.CACHE_IMAGES));
    }


    /**
     * Returns the cached PNG when it is newer than the document, otherwise renders page 0 with
     * Pdfium, stores it and returns it; any rendering error yields null.
     */
    public static Bitmap loadThumbnail(File file) {
        final File cacheFile = new File(AppDirectories.get(Folder.CACHE_IMAGES), md5Hex(file.getName()));
        // toSeconds truncates toward zero, so a cache newer by 500 ms gives 0 and is rebuilt,
        // while one newer by 1500 ms gives -1 and is reused.
        final long diff = TimeUnit.MILLISECONDS.toSeconds(file.lastModified() - cacheFile.lastModified());
        final boolean needsCaching = !cacheFile.exists() || diff >= 0;

        Bitmap thumbnail = null;

        if (!needsCaching) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 drops alpha and halves the memory of ARGB_8888.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            return BitmapFactory.decodeFile(cacheFile.getPath(), options);
        }

        try {
            PdfiumCore pdfiumCore = new PdfiumCore(App.getInstance());
            com.shockwave.pdfium.PdfDocument document = pdfiumCore.newDocument(App.getInstance().getContentResolver().openFileDescriptor(Uri.parse(file.toURI().toString()), "r"));
            try {
                pdfiumCore.openPage(document, 0);
                thumbnail = Bitmap.createBitmap(720, 640, Bitmap.Config.ARGB_8888);
                pdfiumCore.renderPageBitmap(document, thumbnail, 0, 0, 0, 720, 1280);

                // A failed cache write is only logged; the rendered bitmap is still returned.
                try (FileOutputStream out = new FileOutputStream(cacheFile)) {
                    thumbnail.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } finally {
                pdfiumCore.closeDocument(document);
            }
        } catch (Exception ignored) {
            thumbnail = null;
        }

        return thumbnail;
    }

    public static void deleteFont(String name) {
        ensureDirectories();

        File file = new File(AppDirectories.get(Folder.FONTS), name);

        if (!file.exists())
            return;

        file.delete();
    }

    /**
     * Each call overwrites the single shared tmp.txt, and the file is returned even when the write
     * failed.
     */
    public static File saveTempText(String text) {
        ensureDirectories();

        File file = new File(AppDirectories.get(Folder.CACHE), "tmp.txt");

        try {
            FileUtils.writeStringToFile(file, text);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return file;
    }

    /**
     * Yields null when tmp.txt is missing or cannot be read.
     */
    public static String readTempText() {
        File file = new File(AppDirectories.get(Folder.CACHE), "tmp.txt");

        if (!file.exists())
            return null;

        try {
            return FileUtils.readFileToString(file);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Copies each asset under tessdata into the OCR folder, leaving files that already exist
     * untouched; the return value is the root folder's path, not the OCR folder.
     */
    public static String installOcrData() throws IOException {
        File dir = AppDirectories.get(Folder.OCR);
        ensureDirectory(dir);

        for (String name : App.getInstance().getAssets().list("tessdata")) {
            File file = new File(dir, name);

            if (file.exists())
                continue;

            try (InputStream is = App.getInstance().getAssets().open("tessdata/" + name);
                 OutputStream os = new FileOutputStream(file)) {
                byte[] buf = new byte[2048];
                int len;
                while ((len = is.read(buf)) != -1)
                    os.write(buf, 0, len);
                os.flush();
            }
        }

        return AppDirectories.get(Folder.ROOT).getAbsolutePath();
    }

    /**
     * The result of mkdirs is ignored, so a folder that could not be created shows up only when
     * later file access fails.
     */
    static void ensureDirectory(File dir) {
        if (!dir.exists())
            dir.mkdirs();
    }

    /**
     * Overwrites dst and closes both streams even when copying fails.
     */
    private static void copyFile(File src, File dst) throws IOException {
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(dst)) {

            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
    }

    /**
     * Hex-encodes the MD5 of the name; OR-ing 0x100 forces three hex digits before the first one
     * is cut, so byte 0x0A becomes "10a" and then "0a".
     */
    private static String md5Hex(String message) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] array = md.digest(message.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : array) {
                sb.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1,3));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException ignored) {
            return "test";
        }
    }
}
