/*
 * Shows a PDF file full screen inside a dialog fragment. The file arrives as the serializable
 * "FILE" argument and is read in onCreate. onCreateView builds a toolbar whose title is the
 * fragment tag and whose navigation button closes the dialog. onStart stretches the window to the
 * whole screen and then loads the document into the PDFView. If the argument is missing or not a
 * File, or the viewer reports a load error, an error alert is shown and the dialog dismisses
 * itself.
 */
package com.dalvatia.handwriter.fragments.files.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.dalvatia.handwriter.R;

import java.io.File;
import java.io.Serializable;
import java.util.Objects;

public class PDFFullScreenDialog extends DialogFragment {

    private File mFileParam;

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
        // getArguments() is assumed non-null, so the dialog must be created with an arguments
        // bundle; a missing key or a value of another type leaves mFileParam null, which openPDF
        // turns into the parameters error alert.
        Serializable object = (getArguments().getSerializable("FILE"));
        if (object instanceof File) mFileParam = (File) object;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.pdf_viewer_dialog, container, false);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.icons8_cancel_50px_2);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        try {
            toolbar.setTitle(getTag());
            // The title view is taken as the toolbar's second child, so this relies on the title
            // TextView sitting at index 1; any other child order or type throws, and the catch
            // falls back to the error title string.
            TextView textView = (TextView) toolbar.getChildAt(1);
            // Marquee scrolling only runs while the text view is single-line, focused and
            // selected, which is why these calls go together; a repeat limit of -1 keeps it
            // scrolling without end.
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setFocusable(true);
            textView.setFocusableInTouchMode(true);
            textView.requestFocus();
            textView.setSingleLine(true);
            textView.setSelected(true);
            textView.setMarqueeRepeatLimit(-1);
        } catch (Exception e) {
            toolbar.setTitle(getString(R.string.pdf_dialog_title_error));
        }
        return view;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // The size is set in onStart because the dialog's window exists by then; without it the
        // dialog keeps the theme's default size.
        if (dialog != null) Objects.requireNonNull(dialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Because this runs on every onStart, coming back to the dialog loads the document again.
        openPDF();
    }

    @SuppressWarnings("ConstantConditions")
    private void openPDF() {
        // getView() is non-null here because onCreateView has already returned the inflated
        // layout.
        PDFView preview = Objects.requireNonNull(getView()).findViewById(R.id.pdfView);
        if (mFileParam != null) {
            // The builder only stores these settings; nothing is rendered until load() ends the
            // chain.
            preview.fromFile(mFileParam).onError(new OnErrorListener() {
                @Override
                public void onError(Throwable t) {
                    // The alert is its own dialog on the fragment's context and is shown before
                    // this dialog dismisses itself.
                    new SweetAlertDialog(Objects.requireNonNull(getContext()), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(getString(R.string.title_pdf_dialog_error))
                            .setContentText(getString(R.string.msg_pdf_dialog_error)).show();
                    dismiss();
                }
            }).enableAntialiasing(true)
                    .enableAnnotationRendering(true)
                    .scrollHandle(new DefaultScrollHandle(getContext()))
                    .spacing(10)
                    .load();
        } else {
            new SweetAlertDialog(Objects.requireNonNull(getContext()), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.title_pdf_dialog_params_error))
                    .setContentText(getString(R.string.msg_pdf_dialog_params_error)).show();
            dismiss();
        }

    }
}
