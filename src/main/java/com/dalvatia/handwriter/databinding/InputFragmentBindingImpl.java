/*
 * Connects the input screen layout to an InputViewModel so the generate button calls the view
 * model on click. The constructor collects the inflated views into a four-slot array and hands
 * three of them to the superclass, then marks every binding dirty. setInputVM sets dirty bit 0x1
 * and asks for a rebind. executeBindings takes and clears the bits and, if either 0x1 or 0x2 was
 * set, installs or removes the click listener. All reads and writes of mDirtyFlags happen under
 * synchronized(this), so a setter can run while a rebind is in progress.
 */
package com.dalvatia.handwriter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvatia.handwriter.R;
import com.dalvatia.handwriter.fragments.input.InputViewModel;

public class InputFragmentBindingImpl extends InputFragmentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // These entries put richEditor in slot 2 and textLimit in slot 3 of the bindings array,
        // matching the casts in the private constructor; slots 0 and 1 are not in this table.
        sViewsWithIds.put(R.id.richEditor, 2);
        sViewsWithIds.put(R.id.textLimit, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // OnClickListener
    @Nullable
    private OnClickListenerImpl mInputVMOnGenerateClickAndroidViewViewOnClickListener;

    public InputFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 is the size of the bindings array: root layout, button, editor and limit label.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private InputFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        this.generateButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets bit 0x2 so the first executeBindings reaches the listener block even with no view
        // model, leaving the button with a null listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setInputVM((InputViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setInputVM(@Nullable InputViewModel InputVM) {
        this.mInputVM = InputVM;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared in one locked step, so a setter that runs during
            // binding sets fresh bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // inputVM
        InputViewModel inputVM = mInputVM;
        // inputVM.onGenerateClick(android.view.View)
        android.view.View.OnClickListener inputVMOnGenerateClickAndroidViewViewOnClickListener = null;
        // inputVM != null
        boolean inputVMJavaLangObjectNull = false;

        inputVMJavaLangObjectNull = (inputVM) != (null);
        // Example: after setInputVM(vm), the flags are 0x1, and 0x1 & 0x3 is nonzero. One
        // OnClickListenerImpl is created on the first pass and reused after that, with only its
        // target replaced.
        if ((dirtyFlags & 0x3L) != 0 && inputVMJavaLangObjectNull) {
            if (mInputVMOnGenerateClickAndroidViewViewOnClickListener == null) {
                mInputVMOnGenerateClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
            }
            inputVMOnGenerateClickAndroidViewViewOnClickListener = mInputVMOnGenerateClickAndroidViewViewOnClickListener.setValue(inputVM);
        }
        // If the view model is null, the local listener stays null, so this call removes any
        // listener from an earlier binding.
        if ((dirtyFlags & 0x3L) != 0) {
            this.generateButton.setOnClickListener(inputVMOnGenerateClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private InputViewModel value;
        public OnClickListenerImpl setValue(InputViewModel value) {
            this.value = value;
            // Returns null for a null model, so the caller never installs a listener with no
            // target.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onGenerateClick(view); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): inputVM
        flag 1 (0x2L): null
    flag mapping end*/
}
