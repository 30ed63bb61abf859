/*
 * Drives the main screen's export flow: it validates settings, asks the user for a source file or
 * for a name for typed text, confirms overwrites, and starts an export behind a progress dialog.
 * Both entry points, showOpenFileDialog and generateFromInputStart, first pass
 * failsPreExportChecks, which stores the current settings and fonts and stops on invalid input.
 * The chosen file, or a temp file holding the typed text, then goes to startGeneratePdf. That
 * method hands it to an ExportTask together with the exporter and file list from AppServices. The
 * class also records purchased item ids in the same preference store.
 */
package com.dalvatia.handwriter.main;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.obsez.android.lib.filechooser.ChooserDialog;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.RegexpValidator;
import com.dalvatia.handwriter.R;
import com.dalvatia.handwriter.main.dialogs.AboutDialog;
import com.dalvatia.handwriter.util.AssetFontIndex;

import unnamed.DocumentStore;
import unnamed.ExportTask;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class MainViewModel extends ViewModel {
    /**
     * Request code sent with the storage permission request, so the activity's result callback can
     * tell this request apart from others.
     */
    private final static int STORAGE_PERMISSION_REQUEST = 1;
    private final MainModelsProvider mModelsProvider;
    /**
     * Preference store that receives the settings, the selected font names and the purchase ids.
     */
    private final AssetFontIndex mPref = new AssetFontIndex(App.getInstance());
    private final AppServices services;

    public MainViewModel(Context context) {
        mModelsProvider = new MainModelsProvider(context);
        services = new AppServices(context);
    }

    public AppServices getServices() {
        return services;
    }

    //=============================OPERATING SUBVIEW MODELS====================================
    public MainModelsProvider getModelsProvider() {
        return mModelsProvider;
    }

    //===============================RESPONDING FOR CLONING DOCX===============================
    private boolean failsPreExportChecks(View v) {
        //проверка разрешений
        if (ContextCompat.checkSelfPermission(v.getContext(), WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // This only asks when the permission is missing. The answer arrives later through the
            // activity, and the steps below run without waiting for it.
            ActivityCompat.requestPermissions((Activity) v.getContext(),
                    new String[]{WRITE_EXTERNAL_STORAGE},
                    STORAGE_PERMISSION_REQUEST);
        }

        // Settings and font names are stored before validation, so they are saved even when the
        // checks below reject them.
        mPref.setSettings(services.getSettings());
        mPref.setFontsNames(services.getFontStore().getSelectedFontNames());

        //сначала проверим правильность введеных данных
        switch (services.getExporter().validateSettings()) {
            // Each error case shows its message and returns true, which stops the caller.
            // NO_ERRORS and any other value fall through to default and let the export go on.
            case BAD_SETTINGS_PARAM:
                Snackbar.make(v, v.getResources().getText(R.string.offset_error_sneak), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                return true;
            case EMPTY_FIELDS:
                Snackbar.make(v, v.getResources().getText(R.string.bad_params_error_sneak), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                return true;
            case BAD_FONTS:
                Snackbar.make(v, v.getResources().getText(R.string.bad_fonts_error_sneak), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                return true;
            default:
                return false;
        }
    }
    //==========================================DIALOGS VIEW MODEL=================================

    void showAbout(Context context) {
        // The context must be a FragmentActivity, because the dialog is shown through its support
        // fragment manager.
        new AboutDialog().show(((FragmentActivity) context)
                .getSupportFragmentManager().beginTransaction(), context.getString(R.string.menu_about));
    }


    /**
     * для начала проверим ввод и присутствие разрешений
     */
    public void showOpenFileDialog(final View v) {
        if (failsPreExportChecks(v)) {
            return;
        }

        //строим диалог открытия файлов
        try {
            // The context must be a MainActivity. Any failure while building the chooser, a failed
            // cast included, ends in the restart dialog below, shown in the view's window.
            new ChooserDialog((MainActivity) v.getContext())
                    .withFilter(false, false, "txt", "docx")
                    .withStartFile(Environment.DIRECTORY_DOWNLOADS)
                    .withChosenListener(new ChooserDialog.Result() {
                        @Override
                        public void onChoosePath(String path, File pathFile) {
                            // Runs with the picked file; the overwrite prompt and the export
                            // continue in onFileChose.
                            onFileChose(pathFile, v);
                        }
                    })
                    .withResources(R.string.open_dialog_title, R.string.open_dialog_select, R.string.open_dialog_cancel)
                    .build()
                    .show();
        } catch (Exception e) {
            new SweetAlertDialog(v.getContext(), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(v.getContext().getString(R.string.loading_dialog_error_title))
                    .setContentText(v.getContext().getString(R.string.loading_dialog_error_text_restart)).show();
        }
    }

    public void generateFromInputStart(final View v) {
        if (failsPreExportChecks(v)) {
            return;
        }
        // Empty input stops here, before the length check. Null text and zero-length text get the
        // same message.
        if (services.getTextModel().getText() == null || services.getTextModel().getText().length() == 0) {
            new SweetAlertDialog(v.getContext(), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(v.getContext().getString(R.string.title_input_empty))
                    .setContentText(v.getContext().getString(R.string.msg_input_empty))
                    .show();
            return;
        }
        if (services.getTextModel().isTooLong()) {
            new SweetAlertDialog(v.getContext(), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(v.getContext().getString(R.string.title_input_over))
                    .setContentText(v.getContext().getString(R.string.msg_input_over))
                    .show();
        } else {
            // When the text fits, the user is asked for an output name in a custom dialog built
            // from a label and a validated field.
            final MaterialEditText editText = new MaterialEditText(v.getContext());
            TextView tw = new TextView(v.getContext());

            editText.setText("");
            tw.setText(R.string.get_name_dialog_content);

            // The validator requires the whole name to be word characters, so "note_1" passes
            // while "my note" or "note.txt" is rejected.
            String regexp = "\\w+";
            editText.addValidator(
                    new RegexpValidator(v.getContext().getString(R.string.text_input_error_message),
                            regexp));

            LinearLayout linearLayout = new LinearLayout(v.getContext().getApplicationContext());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.addView(tw);
            linearLayout.addView(editText);

            // The confirm button is hidden, and the cancel button, labelled as OK, submits the
            // name. It dismisses the dialog only when the name validates, so a bad name leaves the
            // dialog open.
            SweetAlertDialog dialog = new SweetAlertDialog(v.getContext(), SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                    .setTitleText(R.string.get_name_dialog_title)
                    .hideConfirmButton()
                    .setCustomImage(R.mipmap.icons8_edit_property_50px)
                    .setCancelButton(R.string.color_dialog_ok, new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            if (editText.validate()) {
                                sweetAlertDialog.dismissWithAnimation();
                                onReadyToGenerateFromInput(Objects.requireNonNull(editText.getText()).toString(), v);
                            }
                        }
                    })
                    .hideConfirmButton();
            dialog.setCustomView(linearLayout);
            dialog.show();
        }
    }

    public void updatePurchasedItems(String id) {
        // Records one newly bought id.
        mPref.addBoughtGoods(id);
    }

    public void updatePurchasedItems(List<String> id) {
        // Passes the whole list as a set, so duplicate ids collapse to one.
        mPref.setPurchases(new HashSet<>(id));
    }

    private void onReadyToGenerateFromInput(String name, final View v) {
        // The existence check gets the bare name with ".txt" passed separately, and only
        // afterwards is the extension appended. So "notes" is checked as ("notes", ".txt") and
        // exported under "notes.txt".
        boolean pdfExist = DocumentConverter.fileExists(name, ".txt");
        name += ".txt";
        if (pdfExist) {
            final String finalName = name;
            // The typed text is written to a temp file before the dialog opens, so the confirm
            // handler exports the text as it was at that moment. Choosing No starts no export.
            final File tmpFile = DocumentStore.saveTempText(services.getTextModel().getText());
            Context context = v.getContext();
            new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(context.getString(R.string.loading_dialog_overwrite_title))
                    .setContentText(context.getString(R.string.loading_dialog_overwrite_text))
                    .setConfirmText(context.getString(R.string.yes))
                    .setCancelText(context.getString(R.string.no))
                    .showCancelButton(true)
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                            // Overwrite is true because the user has just agreed to replace the
                            // existing output.
                            startGeneratePdf(tmpFile, v, true, finalName);
                        }
                    })
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .show();
        } else {
            // No existing output was found, so the text is saved and exported straight away with
            // overwrite off.
            File tmp = DocumentStore.saveTempText(services.getTextModel().getText());
            startGeneratePdf(tmp, v, false, name);
        }
    }

    private void onFileChose(final File pathFile, final View v) {
        // The user confirms the overwrite here, so passing true lets exportDocument skip its own
        // duplicate check.
        if (DocumentConverter.pdfExists(pathFile)) {
            Context context = v.getContext();
            new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(context.getString(R.string.loading_dialog_overwrite_title))
                    .setContentText(context.getString(R.string.loading_dialog_overwrite_text))
                    .setConfirmText(context.getString(R.string.yes))
                    .setCancelText(context.getString(R.string.no))
                    .showCancelButton(true)
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                            startGeneratePdf(pathFile, v, true);
                        }
                    })
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                        }
                    })
                    .show();
        } else {
            // There is nothing to replace, so the export starts at once with overwrite off.
            startGeneratePdf(pathFile, v, false);
        }
    }

    private void startGeneratePdf(final File pathFile, final View v, final boolean overwriteExisted) {
        // File exports pass no output name; only the typed-text path supplies one.
        startGeneratePdf(pathFile, v, overwriteExisted, null);
    }

    private void startGeneratePdf(final File pathFile, final View v, final boolean overwriteExisted, String outputName) {
        SweetAlertDialog dialog = new SweetAlertDialog(v.getContext(), SweetAlertDialog.PROGRESS_TYPE);
        dialog.getProgressHelper().setBarColor(Color.parseColor("#FF5722"));
        dialog.setTitleText(v.getContext().getString(R.string.loading_dialog_process_title));
        // Not cancelable, so the user cannot dismiss the progress dialog with the back button or
        // an outside tap while the export runs.
        dialog.setCancelable(false);
        // The file goes to execute rather than to the constructor. The overwrite flag, exporter,
        // context, file list, dialog and output name are fixed when the task is built.
        new ExportTask(overwriteExisted, services.getExporter(), v.getContext(),
                services.getFileList(), dialog, outputName)
                .execute(pathFile);
    }
}
