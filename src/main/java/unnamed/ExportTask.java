/*
 * Runs a document export off the UI thread and reports the outcome in a SweetAlert progress
 * dialog. The dialog is shown before the work starts. The converter then exports only the first
 * file given to execute, using the task's output name. The returned status and file item set the
 * dialog's final text and type. On success the item goes to the top of the file list, and when
 * saving, any older entry and cached image with the same document name are removed first. The
 * context and dialog are held weakly, and if the context is gone when the result arrives nothing
 * is updated.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Process;
import android.view.View;

import androidx.core.util.Pair;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dalvatia.handwriter.R;
import com.dalvatia.handwriter.main.DocumentConverter;

import java.io.File;
import java.lang.ref.WeakReference;

public class ExportTask extends AsyncTask<File, Integer, Pair<ExportResult, FileItem>> {

    private DocumentConverter converter;
    private WeakReference<Context> contextRef;
    /**
     * Callbacks dereference this directly, so the dialog must still be reachable whenever they
     * run.
     */
    private final WeakReference<SweetAlertDialog> dialogRef;
    private final FileList callback;
    /**
     * When true, a successful export replaces any list entry that has the same document name
     * instead of adding a second one.
     */
    private boolean shouldSave;
    /**
     * Passed unchanged to the converter as the exported file's name; the caller may pass null.
     */
    private String outputName = null;

    public ExportTask(boolean shouldSave, DocumentConverter converter, Context context,
                      FileList callback, SweetAlertDialog dialog, String name){
        this.converter = converter;
        this.contextRef = new WeakReference<>(context);
        this.dialogRef = new WeakReference<>(dialog);
        this.callback = callback;
        this.shouldSave = shouldSave;
        this.outputName = name;
    }

    @Override
    protected void onPreExecute() {
        // onPreExecute runs on the UI thread before doInBackground, so the dialog is visible for
        // the whole conversion.
        dialogRef.get().show();
        super.onPreExecute();
    }

    @Override
    protected Pair<ExportResult, FileItem> doInBackground(File... paths) {
        return convertFiles(paths);
    }

    /**
     * Only paths[0] is converted, so any further files are ignored and an empty array throws
     * ArrayIndexOutOfBoundsException.
     */
    protected Pair<ExportResult, FileItem> convertFiles(File... paths) {
        // Slightly above background priority
        Process.setThreadPriority(9);
        // The converter's pair becomes the task result unchanged and is handed to onPostExecute on
        // the UI thread.
        return converter.exportDocument(paths[0], true, outputName);

    }

    @Override
    protected void onPostExecute(Pair<ExportResult, FileItem> result) {
        showResult(result);
    }

    protected void showResult(Pair<ExportResult, FileItem> result) {
        super.onPostExecute(result);
        ExportResult res = result.first;
        // Once the context has been collected, the task stops here, leaving the dialog and file
        // list as they are.
        if(contextRef.get() == null) return;
        // The work is finished, so from here the user may dismiss the dialog.
        dialogRef.get().setCancelable(true);
        // A pair with no status is shown as a generic ERROR.
        if(res == null)
            res = ExportResult.ERROR;
        switch (res) {
            case SUCCESS:
                dialogRef.get().setTitleText(contextRef.get().getString(R.string.loading_dialog_success_title))
                        .setContentText(contextRef.get().getString(R.string.loading_dialog_success_text))
                        .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                // The success state hides the confirm button.
                dialogRef.get().getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
                if(shouldSave) {
                    // Map the exported file to its document file so the old list entry and cached
                    // image are found by the same name.
                    File file = DocumentStore.documentFileFor(result.second.getFile());
                    callback.removeFileNamed(file.getName());
                    DocumentStore.deleteCachedImage(file.getName());
                }
                // Index 0 puts the new export first in the list.
                callback.addFile(0, result.second);
                break;
            case ERROR:
                dialogRef.get().setTitleText(contextRef.get().getString(R.string.loading_dialog_error_title))
                        .setContentText(contextRef.get().getString(R.string.loading_dialog_error_text))
                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                break;
            case DOCX_ERROR:
                dialogRef.get().setTitleText(contextRef.get().getString(R.string.loading_dialog_error_title))
                        .setContentText(contextRef.get().getString(R.string.loading_dialog_docx_error_text))
                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                break;
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // AsyncTask calls onCancelled instead of onPostExecute after cancellation, so only this
        // call closes the dialog on that path.
        dialogRef.get().dismiss();
    }
}
