/*
 * Runs PDF generation off the UI thread and reports the outcome in a loading dialog. onPreExecute
 * shows the dialog, doInBackground asks the activity model to build the PDF from the first given
 * file, and onPostExecute turns the returned result into a success or error dialog and, on
 * success, puts the new file entry at the top of the files model. Context and dialog are held
 * through weak references so the task does not keep them reachable.
 */
package com.dalvatia.handwriter.main.core;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Process;
import android.view.View;

import androidx.core.util.Pair;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dalvatia.handwriter.R;
import com.dalvatia.handwriter.fragments.files.FileItem;
import com.dalvatia.handwriter.fragments.files.FilesModel;
import com.dalvatia.handwriter.main.ActivityModel;

import java.io.File;
import java.lang.ref.WeakReference;

import unnamed.DocumentStore;

public class GenerateTask extends AsyncTask<File, Void, Pair<GenerationResult, FileItem>> {

    private String mFileName = null;
    private ActivityModel mModel;
    private WeakReference<Context> mContext;
    private boolean isOverWriteActivated;
    private final WeakReference<SweetAlertDialog> mLoadingDialog;
    private final FilesModel mFileModel;

    public GenerateTask(boolean isOverWriteActivated, ActivityModel model, Context context, FilesModel fileModel, SweetAlertDialog loadingDialog, String fileName){
        this.mModel = model;
        this.mContext = new WeakReference<>(context);
        this.mLoadingDialog = new WeakReference<>(loadingDialog);
        this.mFileModel = fileModel;
        this.isOverWriteActivated = isOverWriteActivated;
        this.mFileName = fileName;
    }

    @Override
    protected void onPreExecute() {
        mLoadingDialog.get().show();
        super.onPreExecute();
    }

    @Override
    protected Pair<GenerationResult, FileItem> doInBackground(File... file) {
        // Lower scheduling priority for the worker thread; on Android larger values mean lower
        // priority.
        Process.setThreadPriority(9);
        // Only the first file is used; the true flag and file name go straight to the model.
        return mModel.generatePdf(file[0], true, mFileName);
    }

    @Override
    protected void onPostExecute(Pair<GenerationResult, FileItem> result) {
        super.onPostExecute(result);
        GenerationResult genResult = result.first;

        // If the context has been collected the dialog is left untouched, since every message
        // below is read through it.
        if (mContext.get() == null){
            return;
        }

        mLoadingDialog.get().setCancelable(true);
        if (genResult == null){
            // A missing result is shown as a generic error.
            genResult = GenerationResult.ERROR;
        }
        switch (genResult){
            case SUCCESS:
                mLoadingDialog
                        .get()
                        .setTitleText(mContext.get().getString(R.string.loading_dialog_success_title))
                        .setContentText(mContext.get().getString(R.string.loading_dialog_success_text))
                        .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                mLoadingDialog.get().getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
                // With overwrite on, the entry named after the PDF and its cached image are
                // dropped before the new item goes in at position 0.
                if (isOverWriteActivated){
                    File pdfFile = DocumentStore.documentFileFor(result.second.getFile());
                    mFileModel.deleteFromList(pdfFile.getName());
                    DocumentStore.deleteCachedImage(pdfFile.getName());
                }
                mFileModel.insertItem(0, result.second);
                break;
            case ERROR:
                mLoadingDialog
                        .get()
                        .setTitleText(mContext.get().getString(R.string.loading_dialog_error_title))
                        .setContentText(mContext.get().getString(R.string.loading_dialog_error_text))
                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                break;
            case DOCX_ERROR:
                mLoadingDialog
                        .get()
                        .setTitleText(mContext.get().getString(R.string.loading_dialog_error_title))
                        .setContentText(mContext.get().getString(R.string.loading_dialog_docx_error_text))
                        .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                break;
            // PDF_ALREADY_EXIST lands here: the dialog keeps its loading state but has already
            // been made cancelable.
            default:
                break;
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Cancellation skips onPostExecute, so the dialog is dismissed here instead.
        mLoadingDialog.get().dismiss();
    }

}
