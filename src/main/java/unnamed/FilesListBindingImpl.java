/*
 * Concrete binding for the files screen. The public constructor maps the inflated views into an
 * array, whose slots the private constructor hands to the base class before scheduling a first
 * binding. dirtyFlags records whether a rebind is pending, and executeBindings only clears it. The
 * view model assigned through setVariable or setViewModel is stored but never read, so no view
 * here changes with it.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvatia.handwriter.R;

public class FilesListBindingImpl extends FilesListBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps layout view ids to slots in the array that mapBindings returns; slot 0 holds the root
     * layout.
     */
    private static final SparseIntArray idToIndex = new SparseIntArray();
    private final ConstraintLayout rootLayout;
    /**
     * Starts with all bits set until the constructor's invalidateAll sets it to 0x2.
     */
    private long dirtyFlags = -1L;

    static {
        idToIndex.put(R.id.FilesRecyclerView, 1);
        idToIndex.put(R.id.emptyConstraint, 2);
        idToIndex.put(R.id.emptyText, 3);
        idToIndex.put(R.id.searchBmp, 4);
    }

    public FilesListBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five slots: the root plus the four views mapped in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, idToIndex));
    }

    private FilesListBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0, (RecyclerView) bindings[1], (ConstraintLayout) bindings[2],
                (TextView) bindings[3], (ImageView) bindings[4]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The root's tag is cleared after mapping, then the binding is attached to the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value keeps hasPendingBindings true until executeBindings resets the
            // flags to 0.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 2, the view model, is accepted. Any other id returns false, so the
        // caller knows nothing was set.
        if (2 == variableId) {
            setViewModel((FileListViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(FileListViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
