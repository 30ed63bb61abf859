package com.dalvatia.handwriter.fragments.files;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.dalvatia.handwriter.R;
import com.dalvatia.handwriter.fragments.files.dialog.PDFFullScreenDialog;
import com.dalvatia.handwriter.fragments.files.util.FileItemListener;
import com.dalvatia.handwriter.fragments.files.util.ImageLoadingTask;

import java.util.ArrayList;

/**
 * Adapter for the Recycler View
 */
public class FilesItemsAdapter extends RecyclerView.Adapter<FilesItemsAdapter.FilesViewHolder>{
    /**
     * The very list owned by FilesModel, not a copy, so model inserts and removals show up once
     * the adapter is notified, and getItemCount reads its live size.
     */
    private ArrayList<FileItem> mItems;
    /**
     * Stays null until setListener is called; delete, rename and share taps are ignored while it
     * is null.
     */
    private FileItemListener mListener=null;

    /**
     * Binds each FileItem to a file_item card showing its name, date and a preview. A cached
     * bitmap is shown at once; otherwise an ImageLoadingTask receives the preview and progress
     * views together with the item. Tapping the preview opens a PDFFullScreenDialog for the file,
     * and the delete, rename and share buttons pass the row position to the registered
     * FileItemListener.
     */
    FilesItemsAdapter(ArrayList<FileItem> items){
        mItems=items;
    }

    @NonNull
    @Override
    public FilesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemLayout= LayoutInflater.from(parent.getContext()).inflate(R.layout.file_item,parent,false);
        return new FilesViewHolder(itemLayout);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull FilesViewHolder holder, final int position) {
        holder.mFileName.setText(mItems.get(position).getFileName());
        // Hidden first because a recycled holder may still show the previous item's bitmap; it
        // only becomes visible on the cached path below or through the loading task.
        holder.mImagePreview.setVisibility(View.INVISIBLE);
        // Without a cached bitmap the task gets the preview and indicator views plus the item, so
        // the work for this row is handed off and bind returns immediately.
        if(mItems.get(position).getBitmap()==null){
            new ImageLoadingTask(holder.mImagePreview,holder.mIndicator).execute(mItems.get(position));
        }else{
            holder.mImagePreview.setImageBitmap(mItems.get(position).getBitmap());
            holder.mImagePreview.setVisibility(View.VISIBLE);
            holder.mIndicator.setVisibility(View.GONE);
        }

        holder.mImagePreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The File travels in the dialog's arguments under the key "FILE", so it is still
                // available if the dialog is re-created.
                bundle.putSerializable("FILE", mItems.get(position).getFile());
                PDFFullScreenDialog dialog = new PDFFullScreenDialog();
                // Requires the item view's context to be a FragmentActivity; any other context
                // makes this cast fail.
                FragmentTransaction ft = ((FragmentActivity) v.getContext()).getSupportFragmentManager().beginTransaction();
                dialog.setArguments(bundle);
                // The file name doubles as the dialog's fragment tag.
                dialog.show(ft,mItems.get(position).getFileName());
            }
        });
        holder.mFileDate.setText(mItems.get(position).getDate());
        holder.mDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener!=null){
                    // The position passed on is the one captured when this row was bound, and the
                    // same holds for the rename and share buttons.
                    mListener.onDeleteClick(position,v);
                }
            }
        });
        holder.mRenameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener!=null){
                    mListener.onRenameClick(position,v);
                }
            }
        });
        holder.mShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener!=null){
                    mListener.onShareClick(position,v);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    void setListener(FileItemListener listener){
        mListener=listener;
    }


    /**
     * Looks up each child view once per inflated row, so binding only sets content and listeners.
     */
    static class FilesViewHolder extends RecyclerView.ViewHolder{
        CardView mCv;
        TextView mFileName,mFileDate;
        ImageButton mImagePreview;
        MaterialButton mDeleteButton;
        MaterialButton mRenameButton;
        MaterialButton mShareButton;
        ProgressBar mIndicator;

        FilesViewHolder(View itemView){
            super(itemView);
            mCv=itemView.findViewById(R.id.fileCard);
            mFileName=itemView.findViewById(R.id.fileInfo);
            mFileDate=itemView.findViewById(R.id.fileDate);
            mImagePreview=itemView.findViewById(R.id.fileView);
            mDeleteButton=itemView.findViewById(R.id.delete_icon_button);
            mRenameButton=itemView.findViewById(R.id.rename_icon_button);
            mShareButton=itemView.findViewById(R.id.share_icon_button);
            mIndicator=itemView.findViewById(R.id.avi);
        }
    }
}
