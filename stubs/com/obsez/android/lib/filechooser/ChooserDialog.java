// Stand-in for ChooserDialog of the android file chooser library
// (com.obsez.android.lib.filechooser, not served here). A dialog listing one folder:
// ".." to go up, its sub-folders, and its files whose names end in one of the given
// suffixes. Tapping a folder opens it; tapping a file chooses it, closes the dialog
// and hands the file to the Result. In folder-only mode the OK button chooses the
// folder shown.
package com.obsez.android.lib.filechooser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ChooserDialog {

    public interface Result {
        void onChoosePath(String path, File pathFile);
    }

    private static final String UP = "..";

    private final Activity activity;
    private boolean dirOnly;
    private boolean allowHidden;
    private String[] suffixes = new String[0];
    private File currentDir = Environment.getExternalStorageDirectory();
    private Result result;
    private int titleRes;
    private int okRes = android.R.string.ok;
    private int cancelRes = android.R.string.cancel;

    private AlertDialog dialog;
    private TextView pathView;
    private ArrayAdapter<String> adapter;
    private final List<File> entries = new ArrayList<>();

    public ChooserDialog(Activity activity) {
        this.activity = activity;
    }

    public ChooserDialog withFilter(boolean dirOnly, boolean allowHidden, String... suffixes) {
        this.dirOnly = dirOnly;
        this.allowHidden = allowHidden;
        this.suffixes = suffixes == null ? new String[0] : suffixes;
        return this;
    }

    /**
     * A relative path (e.g. Environment.DIRECTORY_DOWNLOADS) is taken inside external
     * storage; a file starts in its folder; a missing folder falls back to external storage.
     */
    public ChooserDialog withStartFile(String startFile) {
        File start = startFile == null ? Environment.getExternalStorageDirectory() : new File(startFile);
        if (!start.isAbsolute())
            start = new File(Environment.getExternalStorageDirectory(), startFile);
        if (start.isFile())
            start = start.getParentFile();
        if (start == null || !start.isDirectory())
            start = Environment.getExternalStorageDirectory();
        currentDir = start;
        return this;
    }

    public ChooserDialog withChosenListener(Result result) {
        this.result = result;
        return this;
    }

    /** String resources of the title, the OK button and the cancel button. */
    public ChooserDialog withResources(int titleRes, int okRes, int cancelRes) {
        this.titleRes = titleRes;
        this.okRes = okRes;
        this.cancelRes = cancelRes;
        return this;
    }

    public ChooserDialog build() {
        pathView = new TextView(activity);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        pathView.setPadding(padding, padding / 2, padding, padding / 2);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onEntryClicked(entries.get(position));
            }
        });
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(pathView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(list, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setView(layout)
                .setNegativeButton(cancelRes, null);
        if (titleRes != 0)
            builder.setTitle(titleRes);
        if (dirOnly)
            builder.setPositiveButton(okRes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    choose(currentDir);
                }
            });
        dialog = builder.create();
        showFolder(currentDir);
        return this;
    }

    public ChooserDialog show() {
        if (dialog == null)
            build();
        dialog.show();
        return this;
    }

    private void onEntryClicked(File file) {
        if (file.isDirectory()) {
            showFolder(file);
        } else {
            dialog.dismiss();
            choose(file);
        }
    }

    private void choose(File file) {
        if (result != null)
            result.onChoosePath(file.getAbsolutePath(), file);
    }

    private void showFolder(File dir) {
        currentDir = dir;
        entries.clear();
        List<String> names = new ArrayList<>();
        File parent = dir.getParentFile();
        if (parent != null) {
            entries.add(parent);
            names.add(UP);
        }
        for (File file : listShown(dir)) {
            entries.add(file);
            names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
        }
        pathView.setText(dir.getAbsolutePath());
        adapter.clear();
        adapter.addAll(names);
    }

    /** Folders first, then files, each by name; files only when their suffix is accepted. */
    private List<File> listShown(File dir) {
        List<File> shown = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files == null)
            return shown;
        for (File file : files) {
            if (!allowHidden && file.getName().startsWith("."))
                continue;
            if (file.isDirectory() || (!dirOnly && hasAcceptedSuffix(file)))
                shown.add(file);
        }
        Collections.sort(shown, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                if (a.isDirectory() != b.isDirectory())
                    return a.isDirectory() ? -1 : 1;
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        return shown;
    }

    private boolean hasAcceptedSuffix(File file) {
        if (suffixes.length == 0)
            return true;
        String name = file.getName().toLowerCase(Locale.ROOT);
        for (String suffix : suffixes) {
            if (name.endsWith("." + suffix.toLowerCase(Locale.ROOT)))
                return true;
        }
        return false;
    }
}
