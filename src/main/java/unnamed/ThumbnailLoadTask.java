/*
 * Loads a document thumbnail in the background and shows it: doInBackground takes the last
 * FileItem passed to execute, stores the bitmap on that item and, back on the main thread, puts it
 * into the image view while hiding the progress bar.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;

public class ThumbnailLoadTask extends AsyncTask {
    private WeakReference<ImageView> imageView;
    private WeakReference<ProgressBar> progressBar;

    public ThumbnailLoadTask(ImageView imageView, ProgressBar progressBar) {
        this.imageView = new WeakReference<>(imageView);
        this.progressBar = new WeakReference<>(progressBar);
    }

    /**
     * Only the last item is used; an empty argument list yields null.
     */
    protected Bitmap loadThumbnail(FileItem... array) {
        if(array.length == 0){
            return null;
        }

        try {
            // Any exception yields null, and the item keeps no thumbnail.
            Bitmap bitmap = DocumentStore.loadThumbnail(array[array.length - 1].getFile());
            array[array.length - 1].setThumbnail(bitmap);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // The raw AsyncTask hands back an Object, which is forwarded to the Bitmap overload.
        onPostExecute((Bitmap) result);
    }

    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        // A null result leaves the progress bar showing.
        if (bitmap == null) {
            return;
        }
        showThumbnail(bitmap);
    }

    protected void showThumbnail(Bitmap bitmap) {
        // Both views are held weakly; if either has been collected nothing is shown.
        if (imageView.get() != null && progressBar.get() != null) {
            imageView.get().setImageBitmap(bitmap);
            imageView.get().setVisibility(View.VISIBLE);
            progressBar.get().setVisibility(View.GONE);
        }
    }

    @Override
    protected Object doInBackground(Object[] arr) {
        return loadThumbnail((FileItem[]) arr);
    }
}
