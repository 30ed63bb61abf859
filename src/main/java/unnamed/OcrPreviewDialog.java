/*
 * Shows a preview view built by the caller above a main button and, when configured, a secondary
 * button, in a dialog stretched to full width. The setters only store values, and onCreateView
 * reads them once, so they take effect only if called before the view is created. A main-button
 * tap runs the optional listener and then dismisses the dialog if setDismissOnClick(true) was
 * given. The secondary button runs only its own listener.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;
import com.dalvatia.handwriter.R;

public class OcrPreviewDialog extends DialogFragment implements View.OnClickListener{

    private LinearLayout container;
    private MaterialButton mainButton, secondaryButton;
    private final ViewGroup previewView;

    private String mainButtonText, secondaryButtonText;
    private View.OnClickListener mainClickListener, secondaryClickListener;
    private boolean dismissOnClick;

    public OcrPreviewDialog(ViewGroup previewView){
        super();
        this.previewView = previewView;
    }

    /** Used by the system to restore the dialog, which then has no preview and closes. */
    public OcrPreviewDialog(){
        this(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,  Bundle savedInstanceState){
        // The null parent drops the root's layout params; onStart sizes the window instead.
        View view = inflater.inflate(R.layout.dialog_ocr_preview, null);

        mainButton = view.findViewById(R.id.mainOcrDialogButton);
        mainButton.setText(mainButtonText);
        mainButton.setOnClickListener(this::onMainButtonClicked);

        // The secondary button is changed only when it has text, so without setSecondaryButton it
        // keeps the visibility set in the layout.
        if(secondaryButtonText != null){
            secondaryButton = view.findViewById(R.id.secondOcrDialogButton);
            secondaryButton.setText(secondaryButtonText);
            secondaryButton.setOnClickListener(secondaryClickListener);
            secondaryButton.setVisibility(View.VISIBLE);
        }

        container = view.findViewById(R.id.mainOcrLayout);
        // Index 0 puts the preview before the layout's other children; a view can have only one
        // parent, so the same previewView cannot be added again unless it is first removed from
        // its old parent.
        if (previewView != null) container.addView(previewView, 0);
        else dismiss();
        return view;
    }

    private void onMainButtonClicked(View view){
        if(mainClickListener != null) mainClickListener.onClick(view);
        // The listener runs before the dismiss, so it still sees the dialog attached.
        if(dismissOnClick) dismiss();
    }

    @Override
    public void onClick(View view){
        dismiss();
    }

    @Override
    public void onStart(){
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is used without a dialog, and then no size is
        // set.
        if(dialog != null){
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    /**
     * Read only in onCreateView, so call it before the dialog is shown.
     */
    public void setMainButtonText(String text){
        mainButtonText = text;
    }

    public void setSecondaryButton(String text, View.OnClickListener listener){
        secondaryButtonText = text;
        secondaryClickListener = listener;
    }

    public void setMainClickListener(View.OnClickListener listener){
        mainClickListener = listener;
    }

    public void setDismissOnClick(boolean dismiss){
        dismissOnClick = dismiss;
    }

}
