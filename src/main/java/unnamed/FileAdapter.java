/*
 * Fills a RecyclerView with one row per FileItem: the file's name and description, a thumbnail
 * button, and delete, rename and share buttons. onBindViewHolder shows a thumbnail the item
 * already holds, or passes the row's button and progress bar to a ThumbnailLoadTask. A thumbnail
 * tap opens a PdfViewerDialog for the item's File. The other three buttons go to an optional
 * FileItemListener with the row position. The adapter keeps the list it is given rather than a
 * copy, and getItemCount reads that list's current size.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.dalvatia.handwriter.R;

import java.util.ArrayList;

public class FileAdapter extends RecyclerView.Adapter<FileAdapter.FileViewHolder> {

	/**
	 * Holds the views of one file_item row, looked up once when the row is inflated so that each
	 * later bind reuses them.
	 */
	static class FileViewHolder extends RecyclerView.ViewHolder {

		CardView card;

		TextView fileInfo, fileDate;

		ImageButton viewButton;
		MaterialButton deleteButton, renameButton, shareButton;

		ProgressBar progressBar;


		FileViewHolder(View v) {
			super(v);
			this.card = v.findViewById(R.id.fileCard);
			this.fileInfo = v.findViewById(R.id.fileInfo);
			this.fileDate = v.findViewById(R.id.fileDate);
			this.viewButton = v.findViewById(R.id.fileView);
			this.deleteButton = v.findViewById(R.id.delete_icon_button);
			this.renameButton = v.findViewById(R.id.rename_icon_button);
			this.shareButton = v.findViewById(R.id.share_icon_button);
			this.progressBar = v.findViewById(R.id.avi);
		}

	}

	private ArrayList<FileItem> files;
	/**
	 * Null until setListener is called; until then taps on delete, rename and share do nothing.
	 */
	private FileItemListener listener = null;

	FileAdapter(ArrayList<FileItem> files) {
		this.files = files;
	}

	@Override
	public FileAdapter.FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView adds the row itself; passing parent still
		// lets the row's layout params take effect.
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.file_item, parent, false);
		return new FileViewHolder(v);
	}

	@Override
	public void onBindViewHolder(FileViewHolder holder, int position) {
		holder.fileInfo.setText(files.get(position).getFileName());
		// Hidden first so a recycled row does not keep showing the previous item's thumbnail; the
		// else branch makes it visible again when a bitmap is already there.
		holder.viewButton.setVisibility(View.INVISIBLE);
		if (files.get(position).getThumbnail() == null) {
			// A null thumbnail starts a ThumbnailLoadTask on every bind until the thumbnail is
			// set. The task is raw, so the item goes in a FileItem[] that it receives as is.
			new ThumbnailLoadTask(holder.viewButton, holder.progressBar).execute(new FileItem[]{files.get(position)});
		} else {
			holder.viewButton.setImageBitmap(files.get(position).getThumbnail());
			holder.viewButton.setVisibility(View.VISIBLE);
			holder.progressBar.setVisibility(View.GONE);
		}

		holder.viewButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle b = new Bundle();
				// The dialog receives the File itself, serialized into its arguments under the key
				// "FILE".
				b.putSerializable("FILE", files.get(position).getFile());
				PdfViewerDialog pdfViewerDialog = new PdfViewerDialog();
				// The row's context must be a FragmentActivity, otherwise this cast throws
				// ClassCastException.
				FragmentTransaction transaction = ((FragmentActivity) view.getContext()).getSupportFragmentManager().beginTransaction();
				pdfViewerDialog.setArguments(b);
				// The file name also serves as the dialog's fragment tag.
				pdfViewerDialog.show(transaction, files.get(position).getFileName());
			}
		});

		holder.fileDate.setText(files.get(position).getDescription());

		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// position is the index this row had when it was bound, captured by the listener.
				if(listener != null) listener.onDelete(position, view);
			}
		});

		holder.renameButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(listener != null) listener.onRename(position, view);
			}
		});

		holder.shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(listener != null) listener.onShare(position, view);
			}
		});
	}

	@Override
	public int getItemCount() {
		return this.files.size();
	}

	void setListener(FileItemListener listener) { this.listener = listener; }
}
