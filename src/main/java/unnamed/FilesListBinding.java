/*
 * Base binding type for the files screen layout. Its constructor stores the recycler view, the
 * empty-state container and its text, and the search image found in the inflated layout, and
 * subclasses supply setViewModel. The view model is kept in a bindable field for the layout to
 * read.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FilesListBinding extends ViewDataBinding {
    public final RecyclerView filesList;
    public final ConstraintLayout emptyLayout;
    public final TextView emptyText;
    public final ImageView searchIcon;
    @Bindable
    protected FileListViewModel viewModel;
    protected FilesListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RecyclerView filesList, ConstraintLayout emptyLayout, TextView emptyText, ImageView searchBmp) {
        super(_bindingComponent, _root, _localFieldCount);
        this.filesList = filesList;
        this.emptyLayout = emptyLayout;
        this.emptyText = emptyText;
        this.searchIcon = searchBmp;
    }

    public abstract void setViewModel(FileListViewModel viewModel);
}
