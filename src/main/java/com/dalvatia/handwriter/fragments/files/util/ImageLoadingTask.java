/*
 * Loads a file item's thumbnail on a background thread and stores the bitmap on that item. Then,
 * on the main thread, it shows the image and hides the progress indicator. The views are held
 * through weak references, so the task does not keep a discarded view alive.
 */
package com.dalvatia.handwriter.fragments.files.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dalvatia.handwriter.fragments.files.FileItem;
import unnamed.DocumentStore;

import java.lang.ref.WeakReference;

public class ImageLoadingTask extends AsyncTask<FileItem, Void, Bitmap> {

    private WeakReference<ImageView> mImage;
    private WeakReference<ProgressBar> mIndicator;

    public ImageLoadingTask(ImageView image, ProgressBar indicator) {
        mImage = new WeakReference<>(image);
        mIndicator = new WeakReference<>(indicator);
    }

    @Override
    protected Bitmap doInBackground(FileItem... params) {
        // Only the last item passed is used; with no items the task returns null and the views are
        // left as they are.
        if (params.length == 0) return null;
        try {
            Bitmap bitmap = DocumentStore.loadThumbnail(params[params.length - 1].getFile());
            params[params.length - 1].setBitmap(bitmap);
            return bitmap;
        } catch (Exception e) {
            // Any failure while loading gives null, which leaves the indicator visible and the
            // image unchanged.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        // Both views must still be reachable; if either has been collected, nothing is updated.
        if (bitmap != null && mImage.get() != null && mIndicator.get() != null) {
            mImage.get().setImageBitmap(bitmap);
            mImage.get().setVisibility(View.VISIBLE);
            mIndicator.get().setVisibility(View.GONE);
        }
    }
}
