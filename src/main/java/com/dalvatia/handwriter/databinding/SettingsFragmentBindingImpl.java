/*
 * Keeps the settings screen's views and a SettingsViewModel's SettingsFields in step in both
 * directions. Setting the view model or invalidating sets bits in mDirtyFlags and requests a
 * rebind. executeBindings then reads the fields and pushes text, checked states and the
 * color-button click handler into the views. On the full pass it also attaches inverse listeners
 * that write user edits back into the fields. Two ObservableBoolean fields are observed in slots 0
 * and 1, so their changes set bits 0x1 and 0x2 and trigger partial rebinds; every access to
 * mDirtyFlags is guarded by synchronized(this).
 */
package com.dalvatia.handwriter.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dalvatia.handwriter.R;
import com.dalvatia.handwriter.fragments.settings.SettingsFields;
import com.dalvatia.handwriter.fragments.settings.SettingsViewModel;

public class SettingsFragmentBindingImpl extends SettingsFragmentBinding  {

    /**
     * Null because the layout has no included layouts to map.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each plain view id to its slot in the bindings array. Slots 10 to 43 hold these
        // id-only views; slots 0 to 9 are the root and the views that carry bindings, 44 slots in
        // all.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.paramsView, 10);
        sViewsWithIds.put(R.id.separatorView, 11);
        sViewsWithIds.put(R.id.fontSizeTitle, 12);
        sViewsWithIds.put(R.id.fontSizeSlider, 13);
        sViewsWithIds.put(R.id.angleTitle, 14);
        sViewsWithIds.put(R.id.leftHint, 15);
        sViewsWithIds.put(R.id.rightHint, 16);
        sViewsWithIds.put(R.id.fontAngeleRangeBar, 17);
        sViewsWithIds.put(R.id.expand_button, 18);
        sViewsWithIds.put(R.id.expandableSettings, 19);
        sViewsWithIds.put(R.id.settingsNumerationText, 20);
        sViewsWithIds.put(R.id.numerationSpiner, 21);
        sViewsWithIds.put(R.id.settingsBackgroundText, 22);
        sViewsWithIds.put(R.id.backgroundSpiner, 23);
        sViewsWithIds.put(R.id.sideLineContent, 24);
        sViewsWithIds.put(R.id.laterSpaceTitle, 25);
        sViewsWithIds.put(R.id.letterSpaceRangeBar, 26);
        sViewsWithIds.put(R.id.wordSpaceTitle, 27);
        sViewsWithIds.put(R.id.wordSpaceRangeBar, 28);
        sViewsWithIds.put(R.id.lineSpaceTitle, 29);
        sViewsWithIds.put(R.id.lineSpaceRangeBar, 30);
        sViewsWithIds.put(R.id.colorContent, 31);
        sViewsWithIds.put(R.id.picturesContent, 32);
        sViewsWithIds.put(R.id.accuracySep, 33);
        sViewsWithIds.put(R.id.accuracyTitle, 34);
        sViewsWithIds.put(R.id.textAccuracyTitle, 35);
        sViewsWithIds.put(R.id.textAccuracyGoodHint, 36);
        sViewsWithIds.put(R.id.textAccuracyBadHint, 37);
        sViewsWithIds.put(R.id.textAccuracyRangeBar, 38);
        sViewsWithIds.put(R.id.tableAccuracyTitle, 39);
        sViewsWithIds.put(R.id.tableAccuracyGoodHint, 40);
        sViewsWithIds.put(R.id.tableAccuracyBadHint, 41);
        sViewsWithIds.put(R.id.tableAccuracyRangeBar, 42);
        sViewsWithIds.put(R.id.offsetTitle, 43);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    // listeners
    @Nullable
    private OnClickListenerImpl mSettingVMOnChoseColorAndroidViewViewOnClickListener;
    // Inverse Binding Event Handlers
    private InverseBindingListener bottomOffsetEditandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // inverse of settingVM.fields.bottomOffset
            String text = TextViewBindingAdapter.getTextString(bottomOffsetEdit);
            SettingsViewModel settingVM = mSettingVM;
            if (settingVM != null) {
                SettingsFields settingVMFields = settingVM.getSettings();
                if (settingVMFields != null) {
                    settingVMFields.setBottomOffset(text);
                }
            }
        }
    };
    /**
     * Writes the height edit back through setPaperHeight, with the same null guards as the other
     * text listeners.
     */
    private InverseBindingListener heightTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // inverse of settingVM.fields.heightInMM
            String text = TextViewBindingAdapter.getTextString(heightText);
            SettingsViewModel settingVM = mSettingVM;
            if (settingVM != null) {
                SettingsFields settingVMFields = settingVM.getSettings();
                if (settingVMFields != null) {
                    settingVMFields.setPaperHeight(text);
                }
            }
        }
    };
    /**
     * Writes the left offset edit back through setLeftOffset; a null view model or null fields
     * drops the change.
     */
    private InverseBindingListener leftOffsetEditandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // inverse of settingVM.fields.leftOffset
            String text = TextViewBindingAdapter.getTextString(leftOffsetEdit);
            SettingsViewModel settingVM = mSettingVM;
            if (settingVM != null) {
                SettingsFields settingVMFields = settingVM.getSettings();
                if (settingVMFields != null) {
                    settingVMFields.setLeftOffset(text);
                }
            }
        }
    };
    /**
     * Writes the right offset edit back through setRightOffset, guarded the same way.
     */
    private InverseBindingListener rightOffsetEditandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // inverse of settingVM.fields.rightOffset
            String text = TextViewBindingAdapter.getTextString(rightOffsetEdit);
            SettingsViewModel settingVM = mSettingVM;
            if (settingVM != null) {
                SettingsFields settingVMFields = settingVM.getSettings();
                if (settingVMFields != null) {
                    settingVMFields.setRightOffset(text);
                }
            }
        }
    };
    /**
     * Pushes the pictures checkbox state into the ObservableBoolean returned by getShowGrid. That
     * set fires onFieldChange for slot 0, which schedules a rebind that writes the same value back
     * to the checkbox.
     */
    private InverseBindingListener togglePicturesandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // inverse of settingVM.fields.isPicturePrintingOn.get()
            boolean checked = togglePictures.isChecked();
            SettingsViewModel settingVM = mSettingVM;
            if (settingVM != null) {
                SettingsFields settingVMFields = settingVM.getSettings();
                if (settingVMFields != null) {
                    ObservableBoolean isPicturePrintingOn = settingVMFields.getShowGrid();
                    if (isPicturePrintingOn != null) {
                        isPicturePrintingOn.set(checked);
                    }
                }
            }
        }
    };
    /**
     * Pushes the side-line checkbox state into the ObservableBoolean from getShowBorder; the
     * resulting slot 1 change schedules a rebind of that checkbox.
     */
    private InverseBindingListener toggleSideLineandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // inverse of settingVM.fields.isPrintSideLine.get()
            boolean checked = toggleSideLine.isChecked();
            SettingsViewModel settingVM = mSettingVM;
            if (settingVM != null) {
                SettingsFields settingVMFields = settingVM.getSettings();
                if (settingVMFields != null) {
                    ObservableBoolean isPrintSideLine = settingVMFields.getShowBorder();
                    if (isPrintSideLine != null) {
                        isPrintSideLine.set(checked);
                    }
                }
            }
        }
    };
    /**
     * Writes the top offset edit back through setTopOffset, guarded the same way.
     */
    private InverseBindingListener topOffsetEditandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // inverse of settingVM.fields.topOffset
            String text = TextViewBindingAdapter.getTextString(topOffsetEdit);
            SettingsViewModel settingVM = mSettingVM;
            if (settingVM != null) {
                SettingsFields settingVMFields = settingVM.getSettings();
                if (settingVMFields != null) {
                    settingVMFields.setTopOffset(text);
                }
            }
        }
    };
    /**
     * Writes the width edit back through setPaperWidth, guarded the same way.
     */
    private InverseBindingListener widthTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // inverse of settingVM.fields.widthInMM
            String text = TextViewBindingAdapter.getTextString(widthText);
            SettingsViewModel settingVM = mSettingVM;
            if (settingVM != null) {
                SettingsFields settingVMFields = settingVM.getSettings();
                if (settingVMFields != null) {
                    settingVMFields.setPaperWidth(text);
                }
            }
        }
    };

    /**
     * Public entry point: mapBindings walks the view tree once and fills the 44-slot array that
     * the private constructor unpacks.
     */
    public SettingsFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 44, sIncludes, sViewsWithIds));
    }
    private SettingsFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields, matching slots 0 and 1 used by
        // updateRegistration. The casts must follow the parameter order of the base class
        // constructor, so reordering the layout means reordering these slots.
        super(bindingComponent, root, 2
            , (android.view.View) bindings[33]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[23]
            , (com.rengwuxian.materialedittext.MaterialEditText) bindings[9]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[18]
            , (net.cachapa.expandablelayout.ExpandableLayout) bindings[19]
            , (com.appyvet.materialrangebar.RangeBar) bindings[17]
            , (com.appyvet.materialrangebar.RangeBar) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (com.rengwuxian.materialedittext.MaterialEditText) bindings[2]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[15]
            , (com.rengwuxian.materialedittext.MaterialEditText) bindings[7]
            , (com.appyvet.materialrangebar.RangeBar) bindings[26]
            , (com.appyvet.materialrangebar.RangeBar) bindings[30]
            , (android.widget.TextView) bindings[29]
            , (androidx.appcompat.widget.AppCompatSpinner) bindings[21]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[16]
            , (com.rengwuxian.materialedittext.MaterialEditText) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[40]
            , (com.appyvet.materialrangebar.RangeBar) bindings[42]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[36]
            , (com.appyvet.materialrangebar.RangeBar) bindings[38]
            , (android.widget.TextView) bindings[35]
            , (android.widget.CheckBox) bindings[5]
            , (android.widget.CheckBox) bindings[3]
            , (com.rengwuxian.materialedittext.MaterialEditText) bindings[6]
            , (com.rengwuxian.materialedittext.MaterialEditText) bindings[1]
            , (com.appyvet.materialrangebar.RangeBar) bindings[28]
            , (android.widget.TextView) bindings[27]
            );
        // Clears the tags that mapBindings used to find bound views, so those tags are not left on
        // the views.
        this.bottomOffsetEdit.setTag(null);
        this.colorButton.setTag(null);
        this.heightText.setTag(null);
        this.leftOffsetEdit.setTag(null);
        // The root ScrollView is slot 0 and is kept only here, not in the base class.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.rightOffsetEdit.setTag(null);
        this.togglePictures.setTag(null);
        this.toggleSideLine.setTag(null);
        this.topOffsetEdit.setTag(null);
        this.widthText.setTag(null);
        // Marks the root so later lookups can find this binding from the view.
        setRootTag(root);
        // Schedules the first full bind; without it no values or inverse listeners would be
        // attached.
        invalidateAll();
    }

    /**
     * Sets only 0x8, yet every mask in executeBindings includes that bit. For example, 0x8 & 0xc
     * is nonzero, so texts are refreshed, and 0x8 alone also attaches the listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Reports true whenever any dirty bit is set, including the all-ones value the field starts
     * with.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only variable id 5. Any other id returns false so the caller knows this binding did
     * not take the value.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (5 == variableId) {
            setSettingVM((com.dalvatia.handwriter.fragments.settings.SettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The reference is stored outside the lock, and then bit 0x4 marks every view-model-driven
     * binding stale. notifyPropertyChanged(5) informs observers of this binding, and requestRebind
     * schedules executeBindings.
     */
    @Override
    public void setSettingVM(@Nullable com.dalvatia.handwriter.fragments.settings.SettingsViewModel SettingVM) {
        this.mSettingVM = SettingVM;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * Routes a change from an observed field to the handler for its slot: 0 is the pictures flag,
     * 1 is the side-line flag. Unknown slots return false and cause no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSettingVMFieldsIsPicturePrintingOn((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeSettingVMFieldsIsPrintSideLine((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 is treated as a change; it sets bit 0x1 and returns true so a rebind is
     * requested.
     */
    private boolean onChangeSettingVMFieldsIsPicturePrintingOn(androidx.databinding.ObservableBoolean SettingVMFieldsIsPicturePrintingOn, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same as the pictures handler but sets bit 0x2 for the side-line flag.
     */
    private boolean onChangeSettingVMFieldsIsPrintSideLine(androidx.databinding.ObservableBoolean SettingVMFieldsIsPrintSideLine, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs the pending updates chosen by the dirty bits. Bits: 0x1 pictures flag, 0x2 side-line
     * flag, 0x4 view model, 0x8 full pass. For example, a pictures-only change (0x1) passes 0xf
     * and 0xd but fails 0xc and 0xe, so only the pictures checkbox is updated.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the bits and clears them under the lock. A change that arrives while
        // binding is running sets fresh bits and gets its own pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when the view model or its fields are null:
        // null texts and unchecked boxes.
        boolean settingVMFieldsIsPicturePrintingOnGet = false;
        com.dalvatia.handwriter.fragments.settings.SettingsViewModel settingVM = mSettingVM;
        java.lang.String settingVMFieldsWidthInMM = null;
        boolean settingVMFieldsIsPrintSideLineGet = false;
        com.dalvatia.handwriter.fragments.settings.SettingsFields settingVMFields = null;
        java.lang.String settingVMFieldsLeftOffset = null;
        java.lang.String settingVMFieldsTopOffset = null;
        java.lang.String settingVMFieldsHeightInMM = null;
        OnClickListenerImpl settingVMOnChoseColorAndroidViewViewOnClickListener = null;
        java.lang.String settingVMFieldsBottomOffset = null;
        androidx.databinding.ObservableBoolean settingVMFieldsIsPicturePrintingOn = null;
        java.lang.String settingVMFieldsRightOffset = null;
        androidx.databinding.ObservableBoolean settingVMFieldsIsPrintSideLine = null;

        // Any of the four bits means the fields object must be read again.
        if ((dirtyFlags & 0xfL) != 0) {

                if (settingVM != null) {
                    // read settingVM.fields
                    settingVMFields = settingVM.getSettings();
                }

            // Texts depend only on the view model or a full pass (0x4 or 0x8), not on either
            // boolean flag.
            if ((dirtyFlags & 0xcL) != 0) {

                    if (settingVMFields != null) {
                        // read settingVM.fields.getRightOffset()
                        settingVMFieldsRightOffset = settingVMFields.getRightOffset();
                        // read settingVM.fields.getWidthInMM()
                        settingVMFieldsWidthInMM = settingVMFields.getPaperWidth();
                        // read settingVM.fields.getLeftOffset()
                        settingVMFieldsLeftOffset = settingVMFields.getLeftOffset();
                        // read settingVM.fields.getTopOffset()
                        settingVMFieldsTopOffset = settingVMFields.getTopOffset();
                        // read settingVM.fields.getHeightInMM()
                        settingVMFieldsHeightInMM = settingVMFields.getPaperHeight();
                        // read settingVM.fields.getBottomOffset()
                        settingVMFieldsBottomOffset = settingVMFields.getBottomOffset();
                    }
            }
            if ((dirtyFlags & 0xdL) != 0) {

                    if (settingVMFields != null) {
                        // read settingVM.fields.getIsPicturePrintingOn()
                        settingVMFieldsIsPicturePrintingOn = settingVMFields.getShowGrid();
                    }
                    // Moves observation of slot 0 to the current ObservableBoolean, dropping any
                    // earlier one. A null value leaves the slot unobserved.
                    updateRegistration(0, settingVMFieldsIsPicturePrintingOn);
                if (settingVMFieldsIsPicturePrintingOn != null) {
                    // read settingVM.fields.isPicturePrintingOn.get()
                    settingVMFieldsIsPicturePrintingOnGet = settingVMFieldsIsPicturePrintingOn.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (settingVMFields != null) {
                        // read settingVM.fields.getIsPrintSideLine()
                        settingVMFieldsIsPrintSideLine = settingVMFields.getShowBorder();
                    }
                    // Same re-registration for slot 1, so a new fields object's side-line flag is
                    // the one being watched.
                    updateRegistration(1, settingVMFieldsIsPrintSideLine);
                if (settingVMFieldsIsPrintSideLine != null) {
                    // read settingVM.fields.isPrintSideLine.get()
                    settingVMFieldsIsPrintSideLineGet = settingVMFieldsIsPrintSideLine.get();
                }
            }
            // Reuses one listener object and retargets it at the current view model. When the view
            // model is null, the local stays null and the button loses its click handler.
            if ((dirtyFlags & 0xcL) != 0 && settingVM != null) {
                // read settingVM::onChoseColor
                if (mSettingVMOnChoseColorAndroidViewViewOnClickListener == null) {
                    mSettingVMOnChoseColorAndroidViewViewOnClickListener = new OnClickListenerImpl();
                }
                settingVMOnChoseColorAndroidViewViewOnClickListener = mSettingVMOnChoseColorAndroidViewViewOnClickListener.setValue(settingVM);
            }
        }
        // batch finished
        if ((dirtyFlags & 0xcL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bottomOffsetEdit, settingVMFieldsBottomOffset);
            this.colorButton.setOnClickListener(settingVMOnChoseColorAndroidViewViewOnClickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.heightText, settingVMFieldsHeightInMM);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.leftOffsetEdit, settingVMFieldsLeftOffset);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.rightOffsetEdit, settingVMFieldsRightOffset);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.topOffsetEdit, settingVMFieldsTopOffset);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.widthText, settingVMFieldsWidthInMM);
        }
        // Inverse listeners are attached only on the full pass. They read mSettingVM when an edit
        // happens, so a later view model change does not require attaching them again.
        if ((dirtyFlags & 0x8L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.bottomOffsetEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, bottomOffsetEditandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.heightText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, heightTextandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.leftOffsetEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, leftOffsetEditandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.rightOffsetEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, rightOffsetEditandroidTextAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.togglePictures, (android.widget.CompoundButton.OnCheckedChangeListener)null, togglePicturesandroidCheckedAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.toggleSideLine, (android.widget.CompoundButton.OnCheckedChangeListener)null, toggleSideLineandroidCheckedAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.topOffsetEdit, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, topOffsetEditandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.widthText, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, widthTextandroidTextAttrChanged);
        }
        // Passes 0xd for a pictures flag change, a new view model or a full pass.
        if ((dirtyFlags & 0xdL) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.togglePictures, settingVMFieldsIsPicturePrintingOnGet);
        }
        // Passes 0xe for a side-line flag change, a new view model or a full pass.
        if ((dirtyFlags & 0xeL) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.toggleSideLine, settingVMFieldsIsPrintSideLineGet);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The view model that receives clicks; it is set by setValue on each view-model rebind.
         */
        private com.dalvatia.handwriter.fragments.settings.SettingsViewModel value;
        /**
         * Returns itself only for a non-null view model, so a null model yields no click listener
         * rather than one that would call through a null reference.
         */
        public OnClickListenerImpl setValue(com.dalvatia.handwriter.fragments.settings.SettingsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        /**
         * Forwards the clicked view to showColorPicker on the stored view model.
         */
        @Override
        public void onClick(android.view.View view) {
            this.value.showColorPicker(view); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

}
