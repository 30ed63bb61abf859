/*
 * Binds fonts_fragment and connects newFontButton to FontsViewModel.onAddFontClick. The
 * constructor maps three views, clears their tags, and queues a first bind through invalidateAll.
 * setFontsVM sets a dirty bit and requests a rebind. executeBindings copies and clears the bits
 * under the lock, then installs a reused listener for the current model, or a null listener when
 * there is none.
 */
package com.dalvatia.handwriter.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalvatia.handwriter.R;

public class FontsFragmentBindingImpl extends FontsFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only fontsList, at slot 2, is found by id; the root at slot 0 and newFontButton at slot
        // 1 have no entry here, and the constructor clears their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fontsList, 2);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    private OnClickListenerImpl mFontsVMOnAddFontClickAndroidViewViewOnClickListener;

    public FontsFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the array size: the root, the button and the list.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FontsFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ListView) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Clears the button's tag after mapping; the click listener is set later by
        // executeBindings, not here.
        this.newFontButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 forces a full refresh and replaces any pending bits; the 0x3 mask in
                // executeBindings treats it like a model change.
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
        // Id 3 routes to setFontsVM and returns true, and any other id returns false; a value of
        // another type for id 3 throws ClassCastException.
        boolean variableSet = true;
        // 3 is the binding id of fontsVM
        if (3 == variableId) {
            setFontsVM((com.dalvatia.handwriter.fragments.fonts.FontsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFontsVM(@Nullable com.dalvatia.handwriter.fragments.fonts.FontsViewModel FontsVM) {
        this.mFontsVM = FontsVM;
        synchronized(this) {
            // Bit 0x1 records a model change; the OR keeps any pending 0x2.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property id 3 before asking for the rebind, so observers of this binding see
        // the change.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so changes inside the model never trigger a rebind by
        // themselves.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the bits under the lock, so a setter that runs during this pass
            // sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dalvatia.handwriter.fragments.fonts.FontsViewModel fontsVM = mFontsVM;
        android.view.View.OnClickListener fontsVMOnAddFontClickAndroidViewViewOnClickListener = null;

        // Example: the first pass sees 0x2 and a model set later brings 0x1; either one masked
        // with 0x3 is non-zero, so the listener is refreshed.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null model the local stays null, and the button's click listener is
                // removed below.
                if (fontsVM != null) {
                    // read fontsVM::onAddFontClick
                    fontsVMOnAddFontClickAndroidViewViewOnClickListener = (((mFontsVMOnAddFontClickAndroidViewViewOnClickListener == null) ? (mFontsVMOnAddFontClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mFontsVMOnAddFontClickAndroidViewViewOnClickListener).setValue(fontsVM));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Runs whenever a bit is set, so a model swap or its removal always reaches the
            // button.
            this.newFontButton.setOnClickListener(fontsVMOnAddFontClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.dalvatia.handwriter.fragments.fonts.FontsViewModel value;
        /**
         * Points this reused listener at a model; it returns null for a null model so the caller
         * installs no listener.
         */
        public OnClickListenerImpl setValue(com.dalvatia.handwriter.fragments.fonts.FontsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null here, because this listener is installed only after setValue
            // received a non-null model.
            this.value.onAddFontClick(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fontsVM
        flag 1 (0x2L): null
    flag mapping end*/
}
