/*
 * Connects FilesModel to the files RecyclerView and to the delete, rename and share dialogs. The
 * constructor registers list and empty-state listeners on the model. Those callbacks use mAdapter,
 * mScrollListener and mRecyclerView, so setupRecyclerView must run first, and it runs again each
 * time the fragment's view is created. Paging goes through the scroll listener: it asks the model
 * for the next range and posts a range-insert notification to the adapter. Views are kept behind
 * weak references because this object outlives the fragment's view.
 */
package com.dalvatia.handwriter.fragments.files;

import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.RegexpValidator;
import com.dalvatia.handwriter.R;
import com.dalvatia.handwriter.fragments.files.util.EmptyListener;
import com.dalvatia.handwriter.fragments.files.util.EndlessRecyclerViewScrollListener;
import com.dalvatia.handwriter.fragments.files.util.FileItemListener;
import com.dalvatia.handwriter.fragments.files.util.ListUpdated;
import com.dalvatia.handwriter.util.ErrorsEnum;
import com.dalvatia.handwriter.util.WrapContentLinearLayoutManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class FilesViewModel extends ViewModel {
    private final FilesModel mFilesModel;
    /**
     * Weak references let a destroyed view be collected; every use checks get() for null first.
     */
    private WeakReference<ConstraintLayout> mConstraintLayout;
    private WeakReference<RecyclerView> mRecyclerView;
    private EndlessRecyclerViewScrollListener mScrollListener;
    private FilesItemsAdapter mAdapter;
    /**
     * Kept so that opening a new dialog first closes the one still open.
     */
    private SweetAlertDialog renameDialog,deleteDialog;
    /**
     * Blocks a second share chooser for one second after one is started.
     */
    private  boolean isShareDialogOpen=false;

    public FilesViewModel(FilesModel model){
        mFilesModel=model;
        mFilesModel.setUpdateListener(new ListUpdated() {
            @Override
            public void onListInserted(int position) {
                mAdapter.notifyDataSetChanged();
                // Also tells the scroll listener that an item was added before scrolling to the
                // new row.
                mScrollListener.expend();
                if(mRecyclerView.get()!=null) mRecyclerView.get().scrollToPosition(position);
            }

            @Override
            public void onItemDeleted(int position) {
                mAdapter.notifyDataSetChanged();
                mScrollListener.deletedItem();
            }
        });
        mFilesModel.setEmptyListener(new EmptyListener() {
            @Override
            public void notifyEmpty(boolean isEmpty) {
                changeVisualState(isEmpty);
            }
        });
    }

    void setupRecyclerView(View view){
        mConstraintLayout=new WeakReference<>(view.findViewById(R.id.emptyConstraint));
        mRecyclerView=new WeakReference<>(view.findViewById(R.id.FilesRecyclerView));
        // The same layout manager instance drives the list and is given to the scroll listener.
        final WrapContentLinearLayoutManager mLayoutManager=new WrapContentLinearLayoutManager(view.getContext());
        if(mRecyclerView.get()!=null) mRecyclerView.get().setLayoutManager(mLayoutManager);
        mScrollListener=new EndlessRecyclerViewScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(final int page, final int totalItemsCount, RecyclerView view) {
                // Uses the current item count as the start index and the listener's visible
                // threshold as the page size. With 20 items loaded and a threshold of 5, documents
                // 20 to 24 are requested.
                final int items=mFilesModel.loadFilesRange(totalItemsCount,getVisibleThreshold());
                // An empty page leaves the adapter untouched.
                if(items==0)
                    return;
                else
                if(mRecyclerView.get()!=null){
                    // Posted to the view's queue instead of notifying inside the scroll callback,
                    // where RecyclerView rejects adapter changes.
                    mRecyclerView.get().post(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.notifyItemRangeInserted(totalItemsCount, items);
                        }
                    });
                }
            }
        };
        if(mRecyclerView.get()!=null) mRecyclerView.get().addOnScrollListener(mScrollListener);
        // The adapter wraps the model's live list, so it needs no separate copy.
        mAdapter=new FilesItemsAdapter(mFilesModel.getFiles());
        mAdapter.setListener(new FileItemListener() {

            @Override
            public void onDeleteClick(final int itemPos, final View v) {
                // A delete dialog left over from an earlier tap is cancelled before a new one is
                // built.
                if(deleteDialog!=null) deleteDialog.cancel();
                deleteDialog=new SweetAlertDialog(v.getContext(), SweetAlertDialog.WARNING_TYPE);
                deleteDialog.setTitleText(v.getContext().getString(R.string.sure_question));
                deleteDialog.setContentText(v.getContext().getString(R.string.delete_warning));
                deleteDialog.setConfirmText(v.getContext().getString(R.string.delete_dialog_ok));
                deleteDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // itemPos is the row position captured when the adapter bound the clicked
                        // row.
                        deleteItem(itemPos);
                        sweetAlertDialog.dismissWithAnimation();
                    }
                });
                deleteDialog.show();
            }

            @Override
            public void onRenameClick(final int itemPos, final View v) {
                if(renameDialog!=null) renameDialog.dismiss();
                final MaterialEditText editText=new MaterialEditText(v.getContext());
                TextView mContent=new TextView(v.getContext());
                editText.setText("");
                mContent.setText(R.string.rename_dialog_content);
                // "\w+" needs one or more word characters, so "notes_2" passes, while "my notes"
                // and an empty field fail.
                editText.addValidator(new RegexpValidator(v.getContext().getString(R.string.text_input_error_message),"\\w+"));
                LinearLayout ll=new LinearLayout(v.getContext().getApplicationContext());
                ll.setOrientation(LinearLayout.VERTICAL);
                ll.addView(mContent);
                ll.addView(editText);
                // The confirm button is hidden and the cancel button carries the rename action.
                // Invalid text keeps the dialog open.
                renameDialog=new SweetAlertDialog(v.getContext(),SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                        .setTitleText(R.string.rename_dialog_title)
                        .hideConfirmButton()
                        .setCustomImage(R.mipmap.icons8_edit_property_50px)
                        .setCancelButton(R.string.rename_dialog_ok, new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                if(editText.validate()){
                                    sweetAlertDialog.dismissWithAnimation();
                                    renameItem(itemPos,v, Objects.requireNonNull(editText.getText()).toString());
                                }
                            }
                        })
                        .hideConfirmButton();
                renameDialog.setCustomView(ll);
                renameDialog.show();
            }

            @Override
            public void onShareClick(int itemPos, View v) {
                shareItem(itemPos,v);
            }

        });

        if(mRecyclerView.get()!=null){
            mRecyclerView.get().setAdapter(mAdapter);
            // Calls the scroll listener once with zero movement so it inspects the freshly
            // attached list without waiting for a user scroll.
            mScrollListener.onScrolled(mRecyclerView.get(), 0, 0);
        }

        // Brings the empty-state placeholder in line with the list each time the view is set up.
        changeVisualState(mFilesModel.getFiles().isEmpty());

    }
    /**
     * Acts only on a change of state. If the list is GONE and isEmpty is false, the list is shown
     * and the placeholder hidden, and the reverse applies. A list that is INVISIBLE, or a view
     * that has been collected, leaves everything as it is.
     */
    private void changeVisualState(boolean  isEmpty){
        if(mRecyclerView.get()!=null&&mConstraintLayout.get()!=null){
            if(mRecyclerView.get().getVisibility()== View.GONE&&!isEmpty){
                mRecyclerView.get().setVisibility(View.VISIBLE);
                mConstraintLayout.get().setVisibility(View.GONE);
            }
            else if(mRecyclerView.get().getVisibility()== View.VISIBLE&&isEmpty){
                mRecyclerView.get().setVisibility(View.GONE);
                mConstraintLayout.get().setVisibility(View.VISIBLE);
            }
        }
    }

    private void deleteItem(int pos){
        // On success the onItemDeleted callback steps the page counter back.
        mFilesModel.delete(pos);
    }

    private void shareItem(int pos,View v){
        File file=mFilesModel.getFile(pos).getFile();
        // Sharing needs the file to still exist on disk and no chooser to have been started in the
        // last second.
        if(file.exists()&&!isShareDialogOpen){
            isShareDialogOpen=true;
            // A default VM policy allows sharing a file:// Uri
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("application/pdf");
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            v.getContext().startActivity(Intent.createChooser(share, v.getContext().getString(R.string.share_dialog_title)));
            // After 1000 ms the flag is cleared on the Timer's own thread, and the timer then
            // cancels itself so that thread ends.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isShareDialogOpen=false;
                    timer.cancel();
                }
            }, 1000);
        }
    }

    private void renameItem(int position,View v,String newName){
        // Error results only show an alert and leave the list as it was.
        ErrorsEnum res=mFilesModel.rename(position,newName);
        switch(res){
            case FILE_ALREADY_EXIST:
                new SweetAlertDialog(v.getContext(),SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(v.getContext().getString(R.string.title_file_exist_error))
                        .setContentText(v.getContext().getString(R.string.msg_file_exist_error))
                        .show();
                break;
            case FILE_RENAME_ERROR:
                new SweetAlertDialog(v.getContext(),SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(v.getContext().getString(R.string.title_file_rename_error))
                        .setContentText(v.getContext().getString(R.string.msg_file_rename_error))
                        .show();
                break;
            case NO_ERRORS:
                // The item's File was already swapped by the model, so rebinding shows the new
                // name.
                mAdapter.notifyDataSetChanged();
                break;
        }
    }
}
