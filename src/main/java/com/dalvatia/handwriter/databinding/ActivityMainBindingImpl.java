/*
 * Binds activity_main and ties its two floating action buttons to a MainViewModel. The constructor
 * maps nine views into an array, hands them to the superclass, and calls invalidateAll to queue a
 * first bind. Both setMainVm and invalidateAll set a bit in mDirtyFlags and request a rebind.
 * executeBindings later copies and clears those bits under the object's lock. If either bit was
 * set, it installs click listeners that forward to the model's generateFromInputStart and
 * showOpenFileDialog, or null listeners when no model is set.
 */
package com.dalvatia.handwriter.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalvatia.handwriter.R;

public class ActivityMainBindingImpl extends ActivityMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views in slots 0 to 2 have no id entry here; the constructor clears their tags after
        // mapping.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.viewKonfetti, 3);
        sViewsWithIds.put(R.id.mainAppBar, 4);
        sViewsWithIds.put(R.id.maintoolbar, 5);
        sViewsWithIds.put(R.id.pager, 6);
        sViewsWithIds.put(R.id.navigation, 7);
        sViewsWithIds.put(R.id.addFloating, 8);
    }
    // listeners
    private OnClickListenerImpl mMainVmGenerateFromInputStartAndroidViewViewOnClickListener;
    /**
     * Each listener object is created on first use and kept; later rebinds only point it at the
     * current model.
     */
    private OnClickListenerImpl1 mMainVmShowOpenFileDialogAndroidViewViewOnClickListener;

    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the array size: slots 0 to 8, one for each view passed to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.dalvatia.handwriter.util.FloatingButton) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.google.android.material.appbar.AppBarLayout) bindings[4]
            , (com.getbase.floatingactionbutton.FloatingActionButton) bindings[1]
            , (com.getbase.floatingactionbutton.FloatingActionButton) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            , (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[7]
            , (com.dalvatia.handwriter.menu_sources.SwipedViewPager) bindings[6]
            , (nl.dionsegijn.konfetti.KonfettiView) bindings[3]
            );
        // Clears the tags on the three views that have no id entry, so no binding tag stays on
        // them after mapping.
        this.container.setTag(null);
        this.mainFromFileButton.setTag(null);
        this.mainFromInputButton.setTag(null);
        setRootTag(root);
        // Queues the first bind; without it the buttons get no listeners until some later rebind
        // request.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means a full refresh and replaces any pending bits rather than adding to
                // them.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from a setter or invalidateAll until the next executeBindings clears the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Id 4 routes to setMainVm, so setVariable(4, vm) returns true, while any other id changes
        // nothing and returns false; a value that is not a MainViewModel throws ClassCastException
        // for id 4.
        boolean variableSet = true;
        // 4 is the binding id of mainVm
        if (4 == variableId) {
            setMainVm((com.dalvatia.handwriter.main.MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMainVm(@Nullable com.dalvatia.handwriter.main.MainViewModel MainVm) {
        this.mMainVm = MainVm;
        synchronized(this) {
            // Bit 0x1 records a model change; the OR keeps any pending 0x2 from invalidateAll.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property id 4 before asking for the rebind, so observers of this binding see
        // the change.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are tracked, which matches the local field
        // count of 0.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the bits under the lock, so a setter that runs during this pass
            // sets fresh bits for the next pass and none are lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so both listeners bind to the same model even if mMainVm changes during the
        // pass.
        com.dalvatia.handwriter.main.MainViewModel mainVm = mMainVm;
        android.view.View.OnClickListener mainVmGenerateFromInputStartAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener mainVmShowOpenFileDialogAndroidViewViewOnClickListener = null;

        // The 0x3 mask covers both bits. Example: after setMainVm the bits are 0x1, and 0x1 & 0x3
        // is non-zero, so the listeners are rebuilt; with bits 0 nothing is touched.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null model both locals stay null, so the buttons below lose their click
                // listeners.
                if (mainVm != null) {
                    // read mainVm::generateFromInputStart
                    mainVmGenerateFromInputStartAndroidViewViewOnClickListener = (((mMainVmGenerateFromInputStartAndroidViewViewOnClickListener == null) ? (mMainVmGenerateFromInputStartAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mMainVmGenerateFromInputStartAndroidViewViewOnClickListener).setValue(mainVm));
                    // read mainVm::showOpenFileDialog
                    mainVmShowOpenFileDialogAndroidViewViewOnClickListener = (((mMainVmShowOpenFileDialogAndroidViewViewOnClickListener == null) ? (mMainVmShowOpenFileDialogAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mMainVmShowOpenFileDialogAndroidViewViewOnClickListener).setValue(mainVm));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

                // The file button opens the file dialog and the input button starts generation
                // from input; a null argument removes the listener.
                this.mainFromFileButton.setOnClickListener(mainVmShowOpenFileDialogAndroidViewViewOnClickListener);
                this.mainFromInputButton.setOnClickListener(mainVmGenerateFromInputStartAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.dalvatia.handwriter.main.MainViewModel value;
        /**
         * Points this reused listener at a model; it returns null for a null model so the caller
         * installs no listener.
         */
        public OnClickListenerImpl setValue(com.dalvatia.handwriter.main.MainViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null here, because executeBindings installs this listener only after
            // setValue received a non-null model.
            this.value.generateFromInputStart(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.dalvatia.handwriter.main.MainViewModel value;
        public OnClickListenerImpl1 setValue(com.dalvatia.handwriter.main.MainViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the model held since the last rebind.
            this.value.showOpenFileDialog(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mainVm
        flag 1 (0x2L): null
    flag mapping end*/
}
