/*
 * Connects a FileList to a RecyclerView: the constructor hooks list-change and empty-state
 * callbacks, and bindViews builds the layout manager, the paging scroll listener and the adapter,
 * then triggers the first page load. Data flows from DocumentStore through FileList into the
 * adapter, and the callbacks refresh the adapter when the list changes. Row actions open dialogs
 * that call back into FileList to delete or rename, or launch a share chooser. Views are held
 * weakly, so UI steps check that the RecyclerView still exists, and bindViews must run before any
 * list change is reported because the callbacks use the adapter and scroll listener it creates.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.RegexpValidator;
import com.dalvatia.handwriter.R;
import com.dalvatia.handwriter.fragments.files.util.EmptyListener;
import com.dalvatia.handwriter.util.ErrorsEnum;
import com.dalvatia.handwriter.util.WrapContentLinearLayoutManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

/**
 * FileListViewModel wraps a {@link FileList} to provide a {@link FileAdapter}, manage the interaction between the data-source and its views
 * and display messages from dialogs;
 */
public class FileListViewModel extends ViewModel {
    private final FileList fileList;
    private FileAdapter adapter;
    private WeakReference<RecyclerView> recyclerView;
    private WeakReference<ConstraintLayout> emptyLayout;
    private EndlessScrollListener scrollListener;
    /**
     * Kept so that opening a new delete or rename dialog first closes the previous one.
     */
    private SweetAlertDialog deleteDialog, renameDialog;
    /**
     * Set while a share was launched within the last second; further share taps are ignored until
     * a timer clears it.
     */
    private boolean sharing = false;

    public FileListViewModel(@NonNull FileList fileList) {
        this.fileList = fileList;
        // Every insert or removal triggers a full adapter refresh and shifts the scroll listener's
        // page counter by one, keeping page numbers in step with items added or deleted outside
        // paging.
        this.fileList.setListener(new FileListListener() {
            @Override
            public void onInserted(int position) {
                adapter.notifyDataSetChanged();
                scrollListener.incrementPage();
                if (recyclerView.get() != null) {
                    // Brings the newly inserted item into view.
                    recyclerView.get().scrollToPosition(position);
                }
            }

            @Override
            public void onRemoved(int position) {
                adapter.notifyDataSetChanged();
                // decrementPage stops at zero, so removals never drive the page below the first
                // page.
                scrollListener.decrementPage();
            }
        });

        // The empty-state callback mirrors the list's emptiness onto the empty layout.
        this.fileList.setEmptyListener(new EmptyListener() {
            @Override
            public void notifyEmpty(boolean isEmpty) {
                updateEmptyState(isEmpty);
            }
        });
    }

    /**
     * Binds ViewModel to the views and data-source;
     * Must be called after root view inflation;
     *
     * @param v the root view
     */
    void bindViews(@NonNull final View v) {
        // Weak references let the views be collected if the fragment's view is destroyed while
        // this ViewModel lives on.
        emptyLayout = new WeakReference<>(v.findViewById(R.id.emptyConstraint));
        recyclerView = new WeakReference<>(v.findViewById(R.id.FilesRecyclerView));
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(v.getContext());

        if (recyclerView.get() != null) {
            recyclerView.get().setLayoutManager(layoutManager);
        }

        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Asks FileList for documents starting at the current item count, with the
                // threshold as the second argument; with 10 items and threshold 2 this becomes
                // listDocuments(10, 3) inside loadFiles. The items are appended to the same list
                // the adapter displays.
                final int added = fileList.loadFiles(totalItemsCount, getVisibleThreshold());
                // When nothing was added the adapter is left alone; since the scroll listener
                // clears its load flag right after this call, no further page is requested until
                // the item count grows.
                if (added == 0) return;
                if (recyclerView.get() != null) {
                    // The range notification is posted so it runs after the scroll callback
                    // returns, rather than changing the adapter while RecyclerView is dispatching
                    // the scroll.
                    recyclerView.get().post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyItemRangeInserted(totalItemsCount, added);
                        }
                    });
                }
            }
        };

        if (recyclerView.get() != null) {
            recyclerView.get().addOnScrollListener(scrollListener);
        }

        // The adapter wraps the very list FileList appends to and removes from, so loads and
        // deletes reach it without copying.
        adapter = new FileAdapter(fileList.getFiles());
        adapter.setListener(new FileItemListener() {
            @Override
            public void onDelete(int position, View clickedView) {
                // Only one delete dialog stays open: a previous one is cancelled before building
                // the next.
                if (deleteDialog != null) {
                    deleteDialog.cancel();
                }

                deleteDialog = new SweetAlertDialog(clickedView.getContext(), SweetAlertDialog.WARNING_TYPE);
                deleteDialog.setTitleText(clickedView.getContext().getString(R.string.sure_question));
                deleteDialog.setContentText(clickedView.getContext().getString(R.string.delete_warning));
                deleteDialog.setConfirmText(clickedView.getContext().getString(R.string.delete_dialog_ok));

                deleteDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // The position captured when the dialog opened is deleted, then the dialog
                        // closes with its animation.
                        deleteItem(position);
                        sweetAlertDialog.dismissWithAnimation();
                    }
                });

                deleteDialog.show();
            }

            @Override
            public void onRename(final int position, final View clickedView) {
                if (renameDialog != null) {
                    renameDialog.dismiss();
                }

                final MaterialEditText editText = new MaterialEditText(clickedView.getContext());
                TextView textView = new TextView(clickedView.getContext());
                editText.setText("");
                textView.setText(R.string.rename_dialog_content);
                // The validator needs at least one word character, so an empty name fails and
                // shows the error message.
                editText.addValidator(new RegexpValidator(clickedView.getContext().getString(R.string.text_input_error_message), "\\w+"));

                LinearLayout layout = new LinearLayout(clickedView.getContext().getApplicationContext());
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.addView(textView);
                layout.addView(editText);

                renameDialog = new SweetAlertDialog(clickedView.getContext(), SweetAlertDialog.CUSTOM_IMAGE_TYPE);

                // The cancel button acts as the OK button, with the confirm button hidden; the
                // rename runs only after validation passes.
                renameDialog
                        .setTitleText(R.string.rename_dialog_title)
                        .hideConfirmButton()
                        .setCustomImage(R.mipmap.icons8_edit_property_50px)
                        .setCancelButton(R.string.rename_dialog_ok, new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                if (editText.validate()) {
                                    sweetAlertDialog.dismissWithAnimation();
                                    renameItem(position, clickedView, Objects.requireNonNull(editText.getText()).toString());
                                }
                            }
                        }).hideConfirmButton();

                renameDialog.setCustomView(layout);
                renameDialog.show();
            }

            @Override
            public void onShare(int position, final View clickedView) {
                shareItem(position, clickedView);
            }
        });

        if (recyclerView.get() != null) {
            recyclerView.get().setAdapter(adapter);
            // Calls onScrolled by hand to load the first page: with no items the last visible
            // position is RecyclerView.NO_POSITION (-1), and -1 + 2 > 0 while the load flag starts
            // set, so onLoadMore(0, 0, view) fires at once.
            scrollListener.onScrolled(recyclerView.get(), 0, 0); // trigger a first time loading when adapter is set and current position is (0, 0)
        }
        // set empty layout visibility based on data-source
        updateEmptyState(fileList.getFiles().isEmpty());
    }

    /**
     * Swaps list and empty layout only when the current visibility disagrees with isEmpty, and
     * does nothing once either view has been released.
     */
    private void updateEmptyState(boolean isEmpty) {
        if (recyclerView.get() == null || emptyLayout.get() == null) {
            return;
        }
        if (recyclerView.get().getVisibility() == View.GONE && !isEmpty) {
            recyclerView.get().setVisibility(View.VISIBLE);
            emptyLayout.get().setVisibility(View.GONE);
        } else if (recyclerView.get().getVisibility() == View.VISIBLE && isEmpty) {
            recyclerView.get().setVisibility(View.GONE);
            emptyLayout.get().setVisibility(View.VISIBLE);
        }
    }

    /* methods to handle callbacks from RecyclerView Item */
    private void deleteItem(final int position) {
        // On success the onRemoved callback lowers the page counter.
        fileList.deleteFile(position);
    }

    /**
     * A successful rename refreshes the whole list; each error code shows its own error dialog
     * using the clicked view's context.
     */
    private void renameItem(final int position, View clickedView, String newFileName) {
        ErrorsEnum result = fileList.renameFile(position, newFileName);
        switch (result) {
            case NO_ERRORS:
                adapter.notifyDataSetChanged();
                break;
            case FILE_ALREADY_EXIST:
                new SweetAlertDialog(clickedView.getContext(), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(clickedView.getContext().getString(R.string.title_file_exist_error))
                        .setContentText(clickedView.getContext().getString(R.string.msg_file_exist_error))
                        .show();
                break;
            case FILE_RENAME_ERROR:
                new SweetAlertDialog(clickedView.getContext(), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(clickedView.getContext().getString(R.string.title_file_rename_error))
                        .setContentText(clickedView.getContext().getString(R.string.msg_file_rename_error))
                        .show();
                break;
            default:
                break;
        }
    }

    private void shareItem(int position, final View clickedView) {
        File f = fileList.getFile(position).getFile();

        // Only an existing file is shared, and only when no share started in the last second.
        if (f.exists() && !sharing) {
            sharing = true;
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("application/pdf");
            // The chooser receives the file as a plain file Uri under EXTRA_STREAM, typed as PDF.
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
            clickedView.getContext().startActivity(Intent.createChooser(share, clickedView.getContext().getString(R.string.share_dialog_title)));

            // ignore further share requests for one second
            final Timer t = new Timer();
            // The timer's own thread clears the flag after 1000 ms, and cancelling the timer then
            // ends that thread.
            t.schedule(new TimerTask() {
                @Override
                public void run() {
                    sharing = false;
                    t.cancel();
                }
            }, 1000);
        }
    }
}
