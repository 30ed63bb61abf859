/*
 * Keeps the font subscription screen in sync with a FontViewModel. Setting the model, or a change
 * in either of its two observed fields, sets a bit in dirtyFlags and requests a rebind;
 * executeBindings later reads the bits and updates only the affected views. The model's state
 * field drives the subscribe button, its purchase details drive the price text, and the click
 * listener is rebuilt when the model itself changes. The updateRegistration calls in
 * executeBindings subscribe to the fields, so changes reach onFieldChange only after one binding
 * pass has run.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.material.button.MaterialButton;
import com.dalvatia.handwriter.R;

public class FontsSubscriptionBindingImpl extends FontsSubscriptionBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray idToIndex = new SparseIntArray();
    private final CoordinatorLayout rootLayout;
    private SubscribeClickListener subscribeClickListener;
    /**
     * Bits: 0x1 means the state field changed, 0x2 the purchase details changed, 0x4 the view
     * model was replaced, and 0x8 a full invalidation. All bits are set until invalidateAll sets
     * 0x8.
     */
    private long dirtyFlags = -1L;

    static {
        // Maps view ids to array slots; slot 0 is the root. Slots 1 and 2, the price text and the
        // button, have no id entry here, and their tags are cleared after mapping below.
        idToIndex.put(R.id.fontsSubscriptionCard, 3);
        idToIndex.put(R.id.fontsSubscriptionTitle, 4);
        idToIndex.put(R.id.fontsList, 5);
    }

    public FontsSubscriptionBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, idToIndex));
    }

    private FontsSubscriptionBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The 2 is the number of observed fields: index 0 is the state field and index 1 the
        // purchase details, matching the cases in onFieldChange.
        super(bindingComponent, root, 2, (RecyclerView) bindings[5], (MaterialButton) bindings[2],
                (CardView) bindings[3], (TextView) bindings[1], (AppCompatTextView) bindings[4]);
        this.subscribeButton.setTag(null);
        this.priceText.setTag(null);
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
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
        // Only variable id 3, the view model, is accepted. Any other id returns false.
        if (3 == variableId) {
            setViewModel((FontViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(FontViewModel viewModel) {
        // Marks 0x4 so the next pass re-reads both fields and rebuilds the click listener, then
        // notifies observers of property 3 and asks for a rebind.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0 :
                return onStateChanged((ObservableField<FontViewModel.FontViewState>) object, fieldId);
            case 1 :
                return onDetailsChanged((ObservableField<TransactionDetails>) object, fieldId);
        }
        return false;
    }

    private boolean onStateChanged(ObservableField<FontViewModel.FontViewState> stateField, int fieldId) {
        // Field id 0 is what an ObservableField reports when its value is set. The bit limits the
        // next pass to the state-dependent binding, and returning true lets the base class
        // schedule that rebind.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onDetailsChanged(ObservableField<TransactionDetails> purchaseState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the flags under the lock, so a change arriving during the pass sets
        // fresh bits for a later pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SubscribeClickListener purchaseClickListener = null;
        FontViewModel viewModel = this.viewModel;
        FontViewModel.FontViewState state = null;
        TransactionDetails transaction = null;

        if (((dirtyFlags & 0xfL) != 0)) {

            // 0xd is 0x1 | 0x4 | 0x8, so the state is re-read when it changed, when the model was
            // replaced or when everything was invalidated. Likewise, 0xe uses the details bit 0x2
            // instead of 0x1, and 0xc covers only model replacement and full invalidation.
            if (((dirtyFlags & 0xdL) != 0)) {
                ObservableField<FontViewModel.FontViewState> viewModelState = null;
                if (viewModel != null) {
                    viewModelState = viewModel.state;
                }
                // Re-registers observation slot 0 on the current model's field, which also drops
                // the registration on a previous model. A null model leaves state null.
                updateRegistration(0, viewModelState);
                if (viewModelState != null) {
                    state = viewModelState.get();
                }
            }
            if (((dirtyFlags & 0xeL) != 0)) {
                ObservableField<TransactionDetails> viewModelPurchaseState = null;
                if (viewModel != null) {
                    viewModelPurchaseState = viewModel.getPurchaseState();
                }
                updateRegistration(1, viewModelPurchaseState);
                if (viewModelPurchaseState != null) {
                    transaction = viewModelPurchaseState.get();
                }
            }
            if (((dirtyFlags & 0xcL) != 0)) {
                if (viewModel != null) {
                    {
                        // One listener instance is reused and pointed at the current model. With a
                        // null model the button receives a null listener.
                        SubscribeClickListener value = this.subscribeClickListener;
                        if (value == null) {
                            value = new SubscribeClickListener();
                            this.subscribeClickListener = value;
                        }
                        purchaseClickListener = value.setViewModel(viewModel);
                    }
                }
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.subscribeButton.setOnClickListener(purchaseClickListener);
        }
        // If only the purchase details changed (0x2), just the bindSubscriptionDate call below
        // runs, and the button and its listener stay as they were.
        if ((dirtyFlags & 0xdL) != 0) {
            FontsFragment.bindSubscriptionButton(this.subscribeButton, state);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            FontsFragment.bindSubscriptionDate(this.priceText, transaction);
        }
    }

    // Listener Stub Implementations
    public static class SubscribeClickListener implements android.view.View.OnClickListener {
        private FontViewModel value;

        /**
         * Returns null for a null model, so the caller sets no listener rather than one with no
         * model behind it.
         */
        public SubscribeClickListener setViewModel(FontViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onPurchaseClick(arg0);
        }
    }
}
