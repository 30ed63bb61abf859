/*
 * Shows a PDF file full screen inside a dialog fragment. onCreate reads the file from the "FILE"
 * argument, onCreateView builds a toolbar whose close icon dismisses the dialog and whose title,
 * taken from the fragment tag, scrolls as a marquee, and onStart stretches the window and renders
 * the file. A missing file or a render error shows an error dialog and dismisses this one.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class PdfViewerDialog extends DialogFragment {
    private File file;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, so the full-screen style is applied
        // here in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);

        Bundle args = getArguments();
        assert args != null;
        Serializable loadedFile = args.getSerializable("FILE");

        // Anything other than a File leaves file null, which loadPdf reports as a parameter error.
        if (loadedFile instanceof File) {
            file = (File) loadedFile;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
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

            //Making the text scroll
            TextView toolbarTitle = (TextView) toolbar.getChildAt(1);
            toolbarTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            toolbarTitle.setFocusable(true);
            toolbarTitle.setFocusableInTouchMode(true);
            toolbarTitle.requestFocus();
            toolbarTitle.setSingleLine(true);
            // Selection is what starts the marquee, and a repeat limit of -1 makes it scroll
            // indefinitely.
            toolbarTitle.setSelected(true);
            toolbarTitle.setMarqueeRepeatLimit(-1);

        } catch (Exception e) {
            toolbar.setTitle(getString(R.string.pdf_dialog_title_error));
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        if (dialog != null) {
            Window window = dialog.getWindow();
            // The layout is set in onStart, once the dialog and its window exist, so the dialog
            // fills the screen.
            Objects.requireNonNull(window).setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        // Rendering happens on every start, so returning to the dialog reloads the document.
        loadPdf();
    }

    private void loadPdf() {
        PDFView pdfView = requireView().findViewById(R.id.pdfView);

        if (file != null) {
            // Pages are drawn with antialiasing and annotations, a draggable scroll handle, and a
            // spacing of 10 between pages.
            pdfView.fromFile(file)
                    .onError(new OnErrorListener() {
                        @Override
                        public void onError(Throwable t) {
                            // Any render failure shows an error dialog on this fragment's context
                            // and closes the viewer.
                            new SweetAlertDialog(requireContext(), SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText(getString(R.string.title_pdf_dialog_error))
                                    .setContentText(getString(R.string.msg_pdf_dialog_error))
                                    .show();
                            dismiss();
                        }
                    })
                    .enableAntialiasing(true)
                    .enableAnnotationRendering(true)
                    .scrollHandle(new DefaultScrollHandle(getContext()))
                    .spacing(10)
                    .load();
        } else {
            // Without a file nothing is rendered: an error dialog is shown and the viewer
            // dismissed.
            new SweetAlertDialog(requireContext(), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getString(R.string.title_pdf_dialog_params_error))
                    .setContentText(getString(R.string.msg_pdf_dialog_params_error))
                    .show();
            dismiss();
        }
    }
}
