/*
 * Binds a settings screen to a SettingsViewModel in both directions. During executeBindings,
 * values and visibility flow from the view model into the views. Edits in text inputs and check
 * boxes flow back into the view model's SettingsFields through inverse listeners. One long
 * mDirtyFlags bitmask, guarded by the instance lock, records what changed: bits 0x1 to 0x100 stand
 * for the nine ObservableBoolean slots registered with updateRegistration, 0x200 for a new view
 * model and 0x400 for a full refresh. setViewModel, invalidateAll and onFieldChange set bits and
 * request a rebind, and executeBindings takes and clears them, re-reads only the affected values
 * and applies them.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.appyvet.materialrangebar.RangeBar;
import com.google.android.material.button.MaterialButton;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.dalvatia.handwriter.R;
import com.dalvatia.handwriter.fragments.settings.SettingsFields;
import com.dalvatia.handwriter.fragments.settings.SettingsViewModel;

import net.cachapa.expandablelayout.ExpandableLayout;

public class FragmentSettingsBinding extends SettingsFragmentBinding  {

    /**
     * No included layouts are bound, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to binding slots 27 to 67, so mapBindings stores these id-only views in the
     * same array as the tagged views in slots 0 to 26. The numbers are array indices and must stay
     * below the 68 passed to mapBindings, or the mapping would write past the array.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.paramsView, 27);
        sViewsWithIds.put(R.id.separatorView, 28);
        sViewsWithIds.put(R.id.fontSizeTitle, 29);
        sViewsWithIds.put(R.id.fontSizeSlider, 30);
        sViewsWithIds.put(R.id.angleTitle, 31);
        sViewsWithIds.put(R.id.leftHint, 32);
        sViewsWithIds.put(R.id.rightHint, 33);
        sViewsWithIds.put(R.id.fontAngeleRangeBar, 34);
        sViewsWithIds.put(R.id.expand_button, 35);
        sViewsWithIds.put(R.id.expandableSettings, 36);
        sViewsWithIds.put(R.id.settingsNumerationText, 37);
        sViewsWithIds.put(R.id.numerationSpiner, 38);
        sViewsWithIds.put(R.id.settingsBackgroundText, 39);
        sViewsWithIds.put(R.id.backgroundSpiner, 40);
        sViewsWithIds.put(R.id.settingsFixedOffsetText, 41);
        sViewsWithIds.put(R.id.textView11, 42);
        sViewsWithIds.put(R.id.settingsSecondPageText, 43);
        sViewsWithIds.put(R.id.settingsCustomIMgeHelpText, 44);
        sViewsWithIds.put(R.id.textDistortion, 45);
        sViewsWithIds.put(R.id.sideLineContent, 46);
        sViewsWithIds.put(R.id.laterSpaceTitle, 47);
        sViewsWithIds.put(R.id.letterSpaceRangeBar, 48);
        sViewsWithIds.put(R.id.wordSpaceTitle, 49);
        sViewsWithIds.put(R.id.wordSpaceRangeBar, 50);
        sViewsWithIds.put(R.id.lineSpaceTitle, 51);
        sViewsWithIds.put(R.id.lineSpaceRangeBar, 52);
        sViewsWithIds.put(R.id.colorContent, 53);
        sViewsWithIds.put(R.id.picturesContent, 54);
        sViewsWithIds.put(R.id.accuracySep, 55);
        sViewsWithIds.put(R.id.accuracyTitle, 56);
        sViewsWithIds.put(R.id.textAccuracyTitle, 57);
        sViewsWithIds.put(R.id.textAccuracyGoodHint, 58);
        sViewsWithIds.put(R.id.textAccuracyBadHint, 59);
        sViewsWithIds.put(R.id.textAccuracyRangeBar, 60);
        sViewsWithIds.put(R.id.tableAccuracyTitle, 61);
        sViewsWithIds.put(R.id.tableAccuracyGoodHint, 62);
        sViewsWithIds.put(R.id.tableAccuracyBadHint, 63);
        sViewsWithIds.put(R.id.tableAccuracyRangeBar, 64);
        sViewsWithIds.put(R.id.offsetTitle, 65);
        sViewsWithIds.put(R.id.settingsDifOffsetsText, 66);
        sViewsWithIds.put(R.id.offsetTitleEven, 67);
    }
    /**
     * The layout root, taken from slot 0 of the mapped array and held so its binding tag can be
     * cleared in the constructor.
     */
    @NonNull
    private final ScrollView mboundView0;
    // listeners
    private FirstClickListener mFirstClickListener;
    /**
     * These stubs, like mFirstClickListener above, are created lazily in executeBindings the first
     * time a non-null view model is seen. After that they are reused, with setValue pointing them
     * at the current view model on each refresh.
     */
    private SecondClickListener mSecondClickListener;
    private ThirdClickListener mThirdClickListener;
    private FourthClickListener mFourthClickListener;
    // Inverse Binding Event Handlers
    private InverseBindingListener mTextListener1 = new InverseBindingListener() {
        // Runs from the text watcher attached in executeBindings whenever bottomMarginInput
        // changes, and copies the whole current text into settings.rightOffset. Both links of the
        // chain, mViewModel and then getSettings, are null-checked, and if either is null the edit
        // is dropped. Typing before setViewModel therefore stores nothing.
        @Override
        public void onChange() {
            // bottomMarginInput text -> viewModel.settings.rightOffset
            String callbackArg_0 = TextViewBindingAdapter.getTextString(bottomMarginInput);
            boolean viewModelValueJavaLangObjectNull = false;
            SettingsFields viewModelValue = null;
            boolean viewModelJavaLangObjectNull = false;
            SettingsViewModel viewModel = FragmentSettingsBinding.this.mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                // getSettings is called again on every change, so if the view model returns a
                // different SettingsFields object, later edits go to that object.
                viewModelValue = viewModel.getSettings();

                viewModelValueJavaLangObjectNull = (viewModelValue) != (null);
                if (viewModelValueJavaLangObjectNull) {
                    // The string is stored as typed, with no parsing or range check here. The
                    // string properties of SettingsFields have no observable registration in this
                    // class, so this write does not schedule a rebind; the input already shows the
                    // value it just stored.
                    viewModelValue.setRightOffset(callbackArg_0);
                }
            }
        }
    };
    private InverseBindingListener mTextListener2 = new InverseBindingListener() {
        // Same chain as mTextListener1, writing evenBottomMarginInput into cellHeight.
        // executeBindings fills evenBottomMarginInput from cellHeight, so the two directions use
        // the same field.
        @Override
        public void onChange() {
            // evenBottomMarginInput text -> viewModel.settings.cellHeight
            String callbackArg_0 = TextViewBindingAdapter.getTextString(evenBottomMarginInput);
            boolean viewModelValueJavaLangObjectNull = false;
            SettingsFields viewModelValue = null;
            boolean viewModelJavaLangObjectNull = false;
            SettingsViewModel viewModel = FragmentSettingsBinding.this.mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelValue = viewModel.getSettings();

                viewModelValueJavaLangObjectNull = (viewModelValue) != (null);
                if (viewModelValueJavaLangObjectNull) {
                    viewModelValue.setCellHeight(callbackArg_0);
                }
            }
        }
    };
    private InverseBindingListener mTextListener3 = new InverseBindingListener() {
        // Writes widthText into paperWidth, the same field executeBindings reads back into
        // widthText. A null view model or settings object drops the edit.
        @Override
        public void onChange() {
            // widthText text -> viewModel.settings.paperWidth
            String callbackArg_0 = TextViewBindingAdapter.getTextString(widthText);
            boolean viewModelValueJavaLangObjectNull = false;
            SettingsFields viewModelValue = null;
            boolean viewModelJavaLangObjectNull = false;
            SettingsViewModel viewModel = FragmentSettingsBinding.this.mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelValue = viewModel.getSettings();

                viewModelValueJavaLangObjectNull = (viewModelValue) != (null);
                if (viewModelValueJavaLangObjectNull) {
                    viewModelValue.setPaperWidth(callbackArg_0);
                }
            }
        }
    };
    private InverseBindingListener mTextListener4 = new InverseBindingListener() {
        // Writes leftMarginInput into topOffset, and executeBindings fills leftMarginInput from
        // topOffset, so a value keeps its pairing through a round trip.
        @Override
        public void onChange() {
            // leftMarginInput text -> viewModel.settings.topOffset
            String callbackArg_0 = TextViewBindingAdapter.getTextString(leftMarginInput);
            boolean viewModelValueJavaLangObjectNull = false;
            SettingsFields viewModelValue = null;
            boolean viewModelJavaLangObjectNull = false;
            SettingsViewModel viewModel = FragmentSettingsBinding.this.mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelValue = viewModel.getSettings();

                viewModelValueJavaLangObjectNull = (viewModelValue) != (null);
                if (viewModelValueJavaLangObjectNull) {
                    viewModelValue.setTopOffset(callbackArg_0);
                }
            }
        }
    };
    private InverseBindingListener mTextListener5 = new InverseBindingListener() {
        // Writes evenLeftMarginInput into spacingX, the field executeBindings shows in the same
        // input.
        @Override
        public void onChange() {
            // evenLeftMarginInput text -> viewModel.settings.spacingX
            String callbackArg_0 = TextViewBindingAdapter.getTextString(evenLeftMarginInput);
            boolean viewModelValueJavaLangObjectNull = false;
            SettingsFields viewModelValue = null;
            boolean viewModelJavaLangObjectNull = false;
            SettingsViewModel viewModel = FragmentSettingsBinding.this.mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelValue = viewModel.getSettings();

                viewModelValueJavaLangObjectNull = (viewModelValue) != (null);
                if (viewModelValueJavaLangObjectNull) {
                    viewModelValue.setSpacingX(callbackArg_0);
                }
            }
        }
    };
    private InverseBindingListener mTextListener6 = new InverseBindingListener() {
        // Writes rightMarginInput into bottomOffset, and executeBindings fills rightMarginInput
        // from bottomOffset.
        @Override
        public void onChange() {
            // rightMarginInput text -> viewModel.settings.bottomOffset
            String callbackArg_0 = TextViewBindingAdapter.getTextString(rightMarginInput);
            boolean viewModelValueJavaLangObjectNull = false;
            SettingsFields viewModelValue = null;
            boolean viewModelJavaLangObjectNull = false;
            SettingsViewModel viewModel = FragmentSettingsBinding.this.mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelValue = viewModel.getSettings();

                viewModelValueJavaLangObjectNull = (viewModelValue) != (null);
                if (viewModelValueJavaLangObjectNull) {
                    viewModelValue.setBottomOffset(callbackArg_0);
                }
            }
        }
    };
    private InverseBindingListener mTextListener7 = new InverseBindingListener() {
        // Writes evenRightMarginInput into spacingY, which executeBindings shows in the same
        // input.
        @Override
        public void onChange() {
            // evenRightMarginInput text -> viewModel.settings.spacingY
            String callbackArg_0 = TextViewBindingAdapter.getTextString(evenRightMarginInput);
            boolean viewModelValueJavaLangObjectNull = false;
            SettingsFields viewModelValue = null;
            boolean viewModelJavaLangObjectNull = false;
            SettingsViewModel viewModel = FragmentSettingsBinding.this.mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelValue = viewModel.getSettings();

                viewModelValueJavaLangObjectNull = (viewModelValue) != (null);
                if (viewModelValueJavaLangObjectNull) {
                    viewModelValue.setSpacingY(callbackArg_0);
                }
            }
        }
    };
    private InverseBindingListener mCheckListener1 = new InverseBindingListener() {
        // Runs from the checked-change listener installed with
        // CompoundButtonBindingAdapter.setListeners. Three links are null-checked here: the view
        // model, its settings and the lockAspect ObservableBoolean itself. A null anywhere drops
        // the new state.
        @Override
        public void onChange() {
            // evenMarginsCheckBox state -> viewModel.settings.lockAspect
            boolean callbackArg_0 = evenMarginsCheckBox.isChecked();
            boolean viewModelValueJavaLangObjectNull = false;
            SettingsFields viewModelValue = null;
            ObservableBoolean viewModelValueLockAspect = null;
            boolean viewModelValueLockAspectJavaLangObjectNull = false;
            boolean viewModelJavaLangObjectNull = false;
            SettingsViewModel viewModel = FragmentSettingsBinding.this.mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelValue = viewModel.getSettings();

                viewModelValueJavaLangObjectNull = (viewModelValue) != (null);
                if (viewModelValueJavaLangObjectNull) {
                    viewModelValueLockAspect = viewModelValue.getLockAspect();

                    viewModelValueLockAspectJavaLangObjectNull = (viewModelValueLockAspect) != (null);
                    if (viewModelValueLockAspectJavaLangObjectNull) {
                        // ObservableBoolean.set notifies only when the value actually changes. A
                        // real change reaches onField3Changed, sets bit 0x8, and the next pass
                        // shows or hides evenMarginsPanel and re-applies the box state. Setting
                        // the value it already holds causes no pass, which stops a loop between
                        // the box and the field.
                        viewModelValueLockAspect.set(callbackArg_0);
                    }
                }
            }
        }
    };
    private InverseBindingListener mCheckListener2 = new InverseBindingListener() {
        // Writes the customLineGapCheckBox state into invertColors, slot 7. A real change sets bit
        // 0x80, and the next pass shows or hides lineGapInput and lineGapLabel to match.
        @Override
        public void onChange() {
            // customLineGapCheckBox state -> viewModel.settings.invertColors
            boolean callbackArg_0 = customLineGapCheckBox.isChecked();
            boolean viewModelValueJavaLangObjectNull = false;
            SettingsFields viewModelValue = null;
            ObservableBoolean viewModelValueInvertColors = null;
            boolean viewModelValueInvertColorsJavaLangObjectNull = false;
            boolean viewModelJavaLangObjectNull = false;
            SettingsViewModel viewModel = FragmentSettingsBinding.this.mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelValue = viewModel.getSettings();

                viewModelValueJavaLangObjectNull = (viewModelValue) != (null);
                if (viewModelValueJavaLangObjectNull) {
                    viewModelValueInvertColors = viewModelValue.getInvertColors();

                    viewModelValueInvertColorsJavaLangObjectNull = (viewModelValueInvertColors) != (null);
                    if (viewModelValueInvertColorsJavaLangObjectNull) {
                        viewModelValueInvertColors.set(callbackArg_0);
                    }
                }
            }
        }
    };
    private InverseBindingListener mTextListener8 = new InverseBindingListener() {
        // Writes lineGapInput into lineGap. The watcher stays attached while the input is GONE,
        // but it only fires when the text changes.
        @Override
        public void onChange() {
            // lineGapInput text -> viewModel.settings.lineGap
            String callbackArg_0 = TextViewBindingAdapter.getTextString(lineGapInput);
            boolean viewModelValueJavaLangObjectNull = false;
            SettingsFields viewModelValue = null;
            boolean viewModelJavaLangObjectNull = false;
            SettingsViewModel viewModel = FragmentSettingsBinding.this.mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelValue = viewModel.getSettings();

                viewModelValueJavaLangObjectNull = (viewModelValue) != (null);
                if (viewModelValueJavaLangObjectNull) {
                    viewModelValue.setLineGap(callbackArg_0);
                }
            }
        }
    };
    private InverseBindingListener mCheckListener3 = new InverseBindingListener() {
        // Writes the halfSquareCheckBox state into the settings dirty ObservableBoolean, slot 1. A
        // change sets bit 0x2, which re-applies the checked state but not the box's visibility.
        @Override
        public void onChange() {
            // halfSquareCheckBox state -> viewModel.settings.dirty
            boolean callbackArg_0 = halfSquareCheckBox.isChecked();
            boolean viewModelValueJavaLangObjectNull = false;
            SettingsFields viewModelValue = null;
            ObservableBoolean viewModelValueDirty = null;
            boolean viewModelValueDirtyJavaLangObjectNull = false;
            boolean viewModelJavaLangObjectNull = false;
            SettingsViewModel viewModel = FragmentSettingsBinding.this.mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelValue = viewModel.getSettings();

                viewModelValueJavaLangObjectNull = (viewModelValue) != (null);
                if (viewModelValueJavaLangObjectNull) {
                    viewModelValueDirty = viewModelValue.isDirty();

                    viewModelValueDirtyJavaLangObjectNull = (viewModelValueDirty) != (null);
                    if (viewModelValueDirtyJavaLangObjectNull) {
                        viewModelValueDirty.set(callbackArg_0);
                    }
                }
            }
        }
    };
    private InverseBindingListener mCheckListener4 = new InverseBindingListener() {
        // Writes the distortionCheckBox state into previewEnabled, slot 8. A change sets bit
        // 0x100, which is tested only by the block that re-checks this same box.
        @Override
        public void onChange() {
            // distortionCheckBox state -> viewModel.settings.previewEnabled
            boolean callbackArg_0 = distortionCheckBox.isChecked();
            boolean viewModelValueJavaLangObjectNull = false;
            SettingsFields viewModelValue = null;
            ObservableBoolean viewModelValuePreviewEnabled = null;
            boolean viewModelValuePreviewEnabledJavaLangObjectNull = false;
            boolean viewModelJavaLangObjectNull = false;
            SettingsViewModel viewModel = FragmentSettingsBinding.this.mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelValue = viewModel.getSettings();

                viewModelValueJavaLangObjectNull = (viewModelValue) != (null);
                if (viewModelValueJavaLangObjectNull) {
                    viewModelValuePreviewEnabled = viewModelValue.getPreviewEnabled();

                    viewModelValuePreviewEnabledJavaLangObjectNull = (viewModelValuePreviewEnabled) != (null);
                    if (viewModelValuePreviewEnabledJavaLangObjectNull) {
                        viewModelValuePreviewEnabled.set(callbackArg_0);
                    }
                }
            }
        }
    };
    private InverseBindingListener mCheckListener5 = new InverseBindingListener() {
        // Writes the sideLineCheckBox state into showGrid, slot 4, whose bit 0x10 re-applies only
        // this box's checked state.
        @Override
        public void onChange() {
            // sideLineCheckBox state -> viewModel.settings.showGrid
            boolean callbackArg_0 = sideLineCheckBox.isChecked();
            boolean viewModelValueJavaLangObjectNull = false;
            SettingsFields viewModelValue = null;
            ObservableBoolean viewModelValueShowGrid = null;
            boolean viewModelValueShowGridJavaLangObjectNull = false;
            boolean viewModelJavaLangObjectNull = false;
            SettingsViewModel viewModel = FragmentSettingsBinding.this.mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelValue = viewModel.getSettings();

                viewModelValueJavaLangObjectNull = (viewModelValue) != (null);
                if (viewModelValueJavaLangObjectNull) {
                    viewModelValueShowGrid = viewModelValue.getShowGrid();

                    viewModelValueShowGridJavaLangObjectNull = (viewModelValueShowGrid) != (null);
                    if (viewModelValueShowGridJavaLangObjectNull) {
                        viewModelValueShowGrid.set(callbackArg_0);
                    }
                }
            }
        }
    };
    private InverseBindingListener mCheckListener6 = new InverseBindingListener() {
        // Writes the leaveOutPicturesCheckBox state into showBorder, slot 5, whose bit 0x20
        // re-applies only this box's checked state.
        @Override
        public void onChange() {
            // leaveOutPicturesCheckBox state -> viewModel.settings.showBorder
            boolean callbackArg_0 = leaveOutPicturesCheckBox.isChecked();
            boolean viewModelValueJavaLangObjectNull = false;
            SettingsFields viewModelValue = null;
            ObservableBoolean viewModelValueShowBorder = null;
            boolean viewModelValueShowBorderJavaLangObjectNull = false;
            boolean viewModelJavaLangObjectNull = false;
            SettingsViewModel viewModel = FragmentSettingsBinding.this.mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelValue = viewModel.getSettings();

                viewModelValueJavaLangObjectNull = (viewModelValue) != (null);
                if (viewModelValueJavaLangObjectNull) {
                    viewModelValueShowBorder = viewModelValue.getShowBorder();

                    viewModelValueShowBorderJavaLangObjectNull = (viewModelValueShowBorder) != (null);
                    if (viewModelValueShowBorderJavaLangObjectNull) {
                        viewModelValueShowBorder.set(callbackArg_0);
                    }
                }
            }
        }
    };
    /**
     * topMarginInput and evenTopMarginInput feed leftOffset and cellWidth, which are unrelated
     * fields. Each input is written independently and no range check is made between them.
     */
    private InverseBindingListener mTextListener9 = new InverseBindingListener() {
        // Writes topMarginInput into leftOffset, which executeBindings shows in topMarginInput.
        // Any null link drops the edit.
        @Override
        public void onChange() {
            // topMarginInput text -> viewModel.settings.leftOffset
            String callbackArg_0 = TextViewBindingAdapter.getTextString(topMarginInput);
            boolean viewModelValueJavaLangObjectNull = false;
            SettingsFields viewModelValue = null;
            boolean viewModelJavaLangObjectNull = false;
            SettingsViewModel viewModel = FragmentSettingsBinding.this.mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelValue = viewModel.getSettings();

                viewModelValueJavaLangObjectNull = (viewModelValue) != (null);
                if (viewModelValueJavaLangObjectNull) {
                    viewModelValue.setLeftOffset(callbackArg_0);
                }
            }
        }
    };
    private InverseBindingListener mTextListener10 = new InverseBindingListener() {
        // Writes evenTopMarginInput into cellWidth, which executeBindings shows in the same input.
        @Override
        public void onChange() {
            // evenTopMarginInput text -> viewModel.settings.cellWidth
            String callbackArg_0 = TextViewBindingAdapter.getTextString(evenTopMarginInput);
            boolean viewModelValueJavaLangObjectNull = false;
            SettingsFields viewModelValue = null;
            boolean viewModelJavaLangObjectNull = false;
            SettingsViewModel viewModel = FragmentSettingsBinding.this.mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelValue = viewModel.getSettings();

                viewModelValueJavaLangObjectNull = (viewModelValue) != (null);
                if (viewModelValueJavaLangObjectNull) {
                    viewModelValue.setCellWidth(callbackArg_0);
                }
            }
        }
    };
    private InverseBindingListener mTextListener11 = new InverseBindingListener() {
        // Writes heightText into paperHeight. This is the last of the eleven text listeners, and
        // executeBindings attaches each one to its input only on a full refresh.
        @Override
        public void onChange() {
            // heightText text -> viewModel.settings.paperHeight
            String callbackArg_0 = TextViewBindingAdapter.getTextString(heightText);
            boolean viewModelValueJavaLangObjectNull = false;
            SettingsFields viewModelValue = null;
            boolean viewModelJavaLangObjectNull = false;
            SettingsViewModel viewModel = FragmentSettingsBinding.this.mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelValue = viewModel.getSettings();

                viewModelValueJavaLangObjectNull = (viewModelValue) != (null);
                if (viewModelValueJavaLangObjectNull) {
                    viewModelValue.setPaperHeight(callbackArg_0);
                }
            }
        }
    };
    // End Inverse Binding Event Handlers

    private long mDirtyFlags = -1L;

    /**
     * Builds the binding for a root that is already inflated. mapBindings walks the view tree once
     * and fills a 68-slot array, placing tagged views at their tag indices and id-only views at
     * the indices from sViewsWithIds. The private constructor then unpacks that array.
     */
    public FragmentSettingsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 68, sIncludes, sViewsWithIds));
    }
    /**
     * The 9 passed to the superclass is the number of observable slots. It matches cases 0 to 8 in
     * onFieldChange and the slot numbers used with updateRegistration, and adding a slot means
     * raising it.
     */
    private FragmentSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index picks the view mapBindings stored for it. For example, index 55 is
        // accuracySep and 36 is expandableSettings, both from sViewsWithIds. Every cast must match
        // the view type in the layout, or construction fails with ClassCastException.
        super(bindingComponent, root, 9
                , (View) bindings[55]
                , (TextView) bindings[56]
                , (ConstraintLayout) bindings[22]
                , (TextView) bindings[31]
                , (AppCompatSpinner) bindings[40]
                , (MaterialEditText) bindings[20]
                , (MaterialEditText) bindings[26]
                , (ImageButton) bindings[15]
                , (TextView) bindings[53]
                , (TextView) bindings[35]
                , (ExpandableLayout) bindings[36]
                , (RangeBar) bindings[34]
                , (RangeBar) bindings[30]
                , (TextView) bindings[29]
                , (MaterialButton) bindings[10]
                , (MaterialEditText) bindings[2]
                , (TextView) bindings[47]
                , (TextView) bindings[32]
                , (MaterialEditText) bindings[18]
                , (MaterialEditText) bindings[24]
                , (RangeBar) bindings[48]
                , (RangeBar) bindings[52]
                , (TextView) bindings[51]
                , (AppCompatSpinner) bindings[38]
                , (TextView) bindings[65]
                , (TextView) bindings[67]
                , (TextView) bindings[27]
                , (TextView) bindings[54]
                , (TextView) bindings[33]
                , (MaterialEditText) bindings[19]
                , (MaterialEditText) bindings[25]
                , (TextView) bindings[28]
                , (ConstraintLayout) bindings[9]
                , (ConstraintLayout) bindings[3]
                , (TextView) bindings[39]
                , (TextView) bindings[44]
                , (CheckBox) bindings[21]
                , (TextView) bindings[66]
                , (AppCompatImageButton) bindings[12]
                , (CheckBox) bindings[4]
                , (MaterialEditText) bindings[6]
                , (TextView) bindings[5]
                , (TextView) bindings[41]
                , (TextView) bindings[37]
                , (AppCompatImageButton) bindings[11]
                , (TextView) bindings[43]
                , (CheckBox) bindings[8]
                , (TextView) bindings[7]
                , (TextView) bindings[46]
                , (TextView) bindings[63]
                , (TextView) bindings[62]
                , (RangeBar) bindings[64]
                , (TextView) bindings[61]
                , (TextView) bindings[59]
                , (TextView) bindings[58]
                , (RangeBar) bindings[60]
                , (TextView) bindings[57]
                , (TextView) bindings[45]
                , (TextView) bindings[42]
                , (CheckBox) bindings[13]
                , (CheckBox) bindings[16]
                , (CheckBox) bindings[14]
                , (MaterialEditText) bindings[17]
                , (MaterialEditText) bindings[23]
                , (MaterialEditText) bindings[1]
                , (RangeBar) bindings[50]
                , (TextView) bindings[49]
        );
        // Clears the tags that mapBindings used to find the bound views, freeing each view's tag
        // after mapping. The 27 views cleared here are the ones that carry binding expressions.
        this.evenMarginsPanel.setTag(null);
        this.bottomMarginInput.setTag(null);
        this.evenBottomMarginInput.setTag(null);
        this.colorButton.setTag(null);
        this.clearImagesButton.setTag(null);
        this.widthText.setTag(null);
        this.leftMarginInput.setTag(null);
        this.evenLeftMarginInput.setTag(null);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.rightMarginInput.setTag(null);
        this.evenRightMarginInput.setTag(null);
        this.customImagePanel.setTag(null);
        this.lineGapPanel.setTag(null);
        this.evenMarginsCheckBox.setTag(null);
        this.settingsFirstPageButton.setTag(null);
        this.customLineGapCheckBox.setTag(null);
        this.lineGapInput.setTag(null);
        this.lineGapLabel.setTag(null);
        this.settingsSecondPageButton.setTag(null);
        this.halfSquareCheckBox.setTag(null);
        this.halfSquareLabel.setTag(null);
        this.distortionCheckBox.setTag(null);
        this.sideLineCheckBox.setTag(null);
        this.leaveOutPicturesCheckBox.setTag(null);
        this.topMarginInput.setTag(null);
        this.evenTopMarginInput.setTag(null);
        this.heightText.setTag(null);
        // Links this binding to its root view, so a lookup of the binding from that view returns
        // this object.
        setRootTag(root);
        // Schedules the first pass with only bit 0x400 set. Until this call, mDirtyFlags holds -1,
        // with every bit set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns 0x400 instead of ORing it. That is enough because every mask tested in
        // executeBindings includes 0x400: for example, 0x400 & 0x601 and 0x400 & 0x602 are both
        // non-zero, so every value is re-read and re-applied and every listener re-attached.
        synchronized(this) {
                mDirtyFlags = 1024L;
        }
        // Called outside the lock; the rebind itself runs later, when executeBindings takes the
        // flags.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports true while any bit is set, from construction until a pass has taken and zeroed
        // the flags. The lock matches the one every writer of mDirtyFlags uses.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Id 5 is the one setViewModel announces through notifyPropertyChanged, so a generic
        // variable call with that id lands in setViewModel. Any other id changes nothing and
        // returns false. A non-null object that is not a SettingsViewModel fails the cast, while
        // null passes through and clears the view model.
        boolean variableSet = true;
        if (5 == variableId) {
            setViewModel((SettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable SettingsViewModel viewModel) {
        // The field is written before the lock is taken, and the next pass reads it once into a
        // local, so a pass uses one view model throughout.
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 0x200 is part of every mask in executeBindings except the 0x400 listener block.
            // The next pass therefore re-reads every value, moves all nine registrations to the
            // new object's observables and re-points the click stubs. With null, all nine
            // registrations are dropped, click listeners are removed, texts become empty, boxes
            // are unchecked and the controlled panels become GONE.
            mDirtyFlags |= 0x200L;
        }
        // Tells observers of this binding that the view model property, id 5, changed.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration, so each case must match the
        // slot used for the same observable in executeBindings: 0 squaredBackground, 1 settings
        // dirty, 2 noBackground, 3 lockAspect, 4 showGrid, 5 showBorder, 6 customBackground, 7
        // invertColors and 8 previewEnabled. A true return asks the base class to schedule a
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onField0Changed((ObservableBoolean) object, fieldId);
            case 1 :
                return onField1Changed((ObservableBoolean) object, fieldId);
            case 2 :
                return onField2Changed((ObservableBoolean) object, fieldId);
            case 3 :
                return onField3Changed((ObservableBoolean) object, fieldId);
            case 4 :
                return onField4Changed((ObservableBoolean) object, fieldId);
            case 5 :
                return onField5Changed((ObservableBoolean) object, fieldId);
            case 6 :
                return onField6Changed((ObservableBoolean) object, fieldId);
            case 7 :
                return onField7Changed((ObservableBoolean) object, fieldId);
            case 8 :
                return onField8Changed((ObservableBoolean) object, fieldId);
        }
        // An unknown slot changes no flags and returns false, so no rebind follows.
        return false;
    }
    private boolean onField0Changed(ObservableBoolean object, int fieldId) {
        // fieldId 0 is the whole-object id that ObservableBoolean sends on set, so only that id
        // marks the slot dirty. Each handler sets the bit 1 shifted by its slot number, here 1 <<
        // 0 = 0x1, which joins the 0x601 mask controlling halfSquareCheckBox and halfSquareLabel
        // visibility.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onField1Changed(ObservableBoolean object, int fieldId) {
        // Slot 1 sets 0x2, which falls only in the 0x7ba and 0x602 masks. A change to settings
        // dirty re-reads the settings object and re-checks halfSquareCheckBox.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onField2Changed(ObservableBoolean object, int fieldId) {
        // Slot 2 sets 0x4, which is in 0x644. A noBackground change therefore re-reads
        // customBackground too, because lineGapPanel depends on the OR of both.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onField3Changed(ObservableBoolean object, int fieldId) {
        // Slot 3 sets 0x8, which falls in 0x608, the mask for evenMarginsPanel visibility and
        // evenMarginsCheckBox state.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onField4Changed(ObservableBoolean object, int fieldId) {
        // Slot 4 sets 0x10, tested by 0x610 for sideLineCheckBox.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onField5Changed(ObservableBoolean object, int fieldId) {
        // Slot 5 sets 0x20, tested by 0x620 for leaveOutPicturesCheckBox.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onField6Changed(ObservableBoolean object, int fieldId) {
        // Slot 6 sets 0x40, which is in both 0x640 (customImagePanel) and 0x644 (lineGapPanel), so
        // both panels are re-applied.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onField7Changed(ObservableBoolean object, int fieldId) {
        // Slot 7 sets 0x80, tested by 0x680 for customLineGapCheckBox, lineGapInput and
        // lineGapLabel.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onField8Changed(ObservableBoolean object, int fieldId) {
        // Slot 8 sets 0x100, tested by 0x700 for distortionCheckBox.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes a snapshot of the flags and zeroes them in one locked step. A change that arrives
        // during the pass sets fresh bits and requests another pass instead of being lost. Values
        // are first computed into locals and then applied to views, each view guarded by the mask
        // of bits it depends on.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals start at null, false or 0. When a link such as the view model or settings is
        // missing, the views receive null text, unchecked boxes and, through the visibility
        // ternaries, GONE.
        int viewModelNoBackgroundVisibleViewGONEViewVISIBLE = 0;
        int viewModelCustomBackgroundVisibleViewGONEViewVISIBLE = 0;
        String viewModelSettingsLineGap = null;
        ObservableBoolean viewModelSettingsShowGrid = null;
        boolean viewModelSettingsShowGridGet = false;
        int viewModelSettingsLockAspectVisibleViewVISIBLEViewGONE = 0;
        SettingsFields viewModelSettings = null;
        ObservableBoolean viewModelNoBackground = null;
        boolean viewModelNoBackgroundGet = false;
        ObservableBoolean viewModelCustomBackground = null;
        boolean viewModelCustomBackgroundGet = false;
        String viewModelSettingsCellHeight = null;
        ObservableBoolean viewModelSquaredBackground = null;
        boolean viewModelSquaredBackgroundGet = false;
        ObservableBoolean viewModelSettingsDirty = null;
        boolean viewModelSettingsDirtyGet = false;
        String viewModelSettingsSpacingY = null;
        String viewModelSettingsCellWidth = null;
        ObservableBoolean viewModelSettingsPreviewEnabled = null;
        boolean viewModelSettingsPreviewEnabledGet = false;
        String viewModelSettingsRightOffset = null;
        String viewModelSettingsBottomOffset = null;
        ObservableBoolean viewModelSettingsInvertColors = null;
        boolean viewModelSettingsInvertColorsGet = false;
        ObservableBoolean viewModelSettingsLockAspect = null;
        boolean viewModelSettingsLockAspectGet = false;
        int viewModelSettingsInvertColorsVisibleViewGONEViewVISIBLE = 0;
        View.OnClickListener viewModelOnFirstPageImageClickAndroidViewViewOnClickListener = null;
        String viewModelSettingsPaperHeight = null;
        View.OnClickListener viewModelShowColorPickerAndroidViewViewOnClickListener = null;
        int viewModelSquaredBackgroundVisibleViewGONEViewVISIBLE = 0;
        String viewModelSettingsTopOffset = null;
        String viewModelSettingsSpacingX = null;
        View.OnClickListener viewModelOnApplyClickAndroidViewViewOnClickListener = null;
        View.OnClickListener viewModelOnSecondPageImageClickAndroidViewViewOnClickListener = null;
        ObservableBoolean viewModelSettingsShowBorder = null;
        boolean viewModelSettingsShowBorderGet = false;
        String viewModelSettingsLeftOffset = null;
        SettingsViewModel viewModel = this.mViewModel;
        String viewModelSettingsPaperWidth = null;
        boolean viewModelCustomBackgroundOrNoBackground = false;

        // 0x7ff covers all eleven stored flag bits. The higher bits used below are set only in the
        // local dirtyFlags during this pass and are never written back to mDirtyFlags.
        if ((dirtyFlags & 0x7ffL) != 0) {


            // 0x601 means a full refresh, a new view model or a squaredBackground change.
            if ((dirtyFlags & 0x601L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.squaredBackground
                        viewModelSquaredBackground = viewModel.getSquaredBackground();
                    }
                    // Moves the slot 0 listener to the observable just read, or drops it when the
                    // value is null. From then on, squaredBackground changes arrive through
                    // onField0Changed.
                    updateRegistration(0, viewModelSquaredBackground);

                    if (viewModelSquaredBackground != null) {
                        viewModelSquaredBackgroundGet = viewModelSquaredBackground.get();
                    }

                    // Records the branch taken in a local bit, 0x10000 or 0x8000. The visibility
                    // value itself comes from the ternary below.
                    if((dirtyFlags & 0x601L) != 0) {
                        if(viewModelSquaredBackgroundGet) {
                                dirtyFlags |= 0x10000L;
                        }
                        else {
                                dirtyFlags |= 0x8000L;
                        }
                    }
                // read viewModel.squaredBackground ? View.VISIBLE : View.GONE
                viewModelSquaredBackgroundVisibleViewGONEViewVISIBLE = ((viewModelSquaredBackgroundGet) ? (View.VISIBLE) : (View.GONE));
            }
            // Bit 0x600 means only a new view model or a full refresh; observable changes never
            // touch the click listeners. With a null view model the four locals stay null, and the
            // views get setOnClickListener(null).
            if ((dirtyFlags & 0x600L) != 0) {

                    if (viewModel != null) {
                        // viewModel::showColorPicker
                        viewModelShowColorPickerAndroidViewViewOnClickListener = (((mSecondClickListener == null) ? (mSecondClickListener = new SecondClickListener()) : mSecondClickListener).setValue(viewModel));
                        // viewModel::onFirstPageImageClick
                        viewModelOnFirstPageImageClickAndroidViewViewOnClickListener = (((mThirdClickListener == null) ? (mThirdClickListener = new ThirdClickListener()) : mThirdClickListener).setValue(viewModel));
                        // viewModel::onSecondPageImageClick
                        viewModelOnSecondPageImageClickAndroidViewViewOnClickListener = (((mFirstClickListener == null) ? (mFirstClickListener = new FirstClickListener()) : mFirstClickListener).setValue(viewModel));
                        // viewModel::onApplyClick
                        viewModelOnApplyClickAndroidViewViewOnClickListener = (((mFourthClickListener == null) ? (mFourthClickListener = new FourthClickListener()) : mFourthClickListener).setValue(viewModel));
                    }
            }
            // 0x7ba is 0x400, 0x200, 0x100, 0x80, 0x20, 0x10, 0x8 and 0x2: the full refresh, the
            // new view model and the six observables read from settings. getSettings is called
            // once here and shared by every sub-block below.
            if ((dirtyFlags & 0x7baL) != 0) {


                    if (viewModel != null) {
                        // read viewModel.settings
                        viewModelSettings = viewModel.getSettings();
                    }


                // Slot 5 showBorder is read and re-registered for a full refresh, a new view model
                // or its own change.
                if ((dirtyFlags & 0x620L) != 0) {

                        if (viewModelSettings != null) {
                            // read viewModel.settings.showBorder
                            viewModelSettingsShowBorder = viewModelSettings.getShowBorder();
                        }
                        updateRegistration(5, viewModelSettingsShowBorder);

                        if (viewModelSettingsShowBorder != null) {
                            viewModelSettingsShowBorderGet = viewModelSettingsShowBorder.get();
                        }
                }
                // lockAspect drives both panel visibility and box state. True gives VISIBLE and
                // checked; false, or a missing settings object, gives GONE and unchecked.
                if ((dirtyFlags & 0x608L) != 0) {

                        if (viewModelSettings != null) {
                            // read viewModel.settings.lockAspect
                            viewModelSettingsLockAspect = viewModelSettings.getLockAspect();
                        }
                        updateRegistration(3, viewModelSettingsLockAspect);

                        if (viewModelSettingsLockAspect != null) {
                            viewModelSettingsLockAspectGet = viewModelSettingsLockAspect.get();
                        }

                        if((dirtyFlags & 0x608L) != 0) {
                            if(viewModelSettingsLockAspectGet) {
                                    dirtyFlags |= 0x100000L;
                            }
                            else {
                                    dirtyFlags |= 0x80000L;
                            }
                        }
                    // read viewModel.settings.lockAspect ? View.VISIBLE : View.GONE
                    viewModelSettingsLockAspectVisibleViewVISIBLEViewGONE = ((viewModelSettingsLockAspectGet) ? (View.VISIBLE) : (View.GONE));
                }
                // Slot 4 showGrid is read and re-registered; its value only sets the
                // sideLineCheckBox state.
                if ((dirtyFlags & 0x610L) != 0) {

                        if (viewModelSettings != null) {
                            // read viewModel.settings.showGrid
                            viewModelSettingsShowGrid = viewModelSettings.getShowGrid();
                        }
                        updateRegistration(4, viewModelSettingsShowGrid);

                        if (viewModelSettingsShowGrid != null) {
                            viewModelSettingsShowGridGet = viewModelSettingsShowGrid.get();
                        }
                }
                // invertColors, slot 7, feeds the customLineGapCheckBox state and the visibility of
                // the line gap input and label.
                if ((dirtyFlags & 0x680L) != 0) {

                        if (viewModelSettings != null) {
                            // read viewModel.settings.invertColors
                            viewModelSettingsInvertColors = viewModelSettings.getInvertColors();
                        }
                        updateRegistration(7, viewModelSettingsInvertColors);

                        if (viewModelSettingsInvertColors != null) {
                            viewModelSettingsInvertColorsGet = viewModelSettingsInvertColors.get();
                        }

                        if((dirtyFlags & 0x680L) != 0) {
                            if(viewModelSettingsInvertColorsGet) {
                                    dirtyFlags |= 0x400000L;
                            }
                            else {
                                    dirtyFlags |= 0x200000L;
                            }
                        }
                    // read viewModel.settings.invertColors ? View.VISIBLE : View.GONE
                    viewModelSettingsInvertColorsVisibleViewGONEViewVISIBLE = ((viewModelSettingsInvertColorsGet) ? (View.VISIBLE) : (View.GONE));
                }
                // Slot 1 is the settings dirty ObservableBoolean, whose value only sets the
                // halfSquareCheckBox state.
                if ((dirtyFlags & 0x602L) != 0) {

                        if (viewModelSettings != null) {
                            // read viewModel.settings.dirty
                            viewModelSettingsDirty = viewModelSettings.isDirty();
                        }
                        updateRegistration(1, viewModelSettingsDirty);

                        if (viewModelSettingsDirty != null) {
                            viewModelSettingsDirtyGet = viewModelSettingsDirty.get();
                        }
                }
                // Slot 8 previewEnabled is read and re-registered; it only sets the
                // distortionCheckBox state.
                if ((dirtyFlags & 0x700L) != 0) {

                        if (viewModelSettings != null) {
                            // read viewModel.settings.previewEnabled
                            viewModelSettingsPreviewEnabled = viewModelSettings.getPreviewEnabled();
                        }
                        updateRegistration(8, viewModelSettingsPreviewEnabled);

                        if (viewModelSettingsPreviewEnabled != null) {
                            viewModelSettingsPreviewEnabledGet = viewModelSettingsPreviewEnabled.get();
                        }
                }
                // The eleven string values are re-read only when the view model is set or
                // everything is invalidated. A change made to these strings elsewhere reaches the
                // inputs only after setViewModel or invalidateAll.
                if ((dirtyFlags & 0x600L) != 0) {

                        if (viewModelSettings != null) {
                            // read viewModel.settings.bottomOffset
                            viewModelSettingsBottomOffset = viewModelSettings.getBottomOffset();
                            // read viewModel.settings.cellHeight
                            viewModelSettingsCellHeight = viewModelSettings.getCellHeight();
                            // read viewModel.settings.spacingY
                            viewModelSettingsSpacingY = viewModelSettings.getSpacingY();
                            // read viewModel.settings.cellWidth
                            viewModelSettingsCellWidth = viewModelSettings.getCellWidth();
                            // read viewModel.settings.rightOffset
                            viewModelSettingsRightOffset = viewModelSettings.getRightOffset();
                            // read viewModel.settings.lineGap
                            viewModelSettingsLineGap = viewModelSettings.getLineGap();
                            // read viewModel.settings.paperHeight
                            viewModelSettingsPaperHeight = viewModelSettings.getPaperHeight();
                            // read viewModel.settings.topOffset
                            viewModelSettingsTopOffset = viewModelSettings.getTopOffset();
                            // read viewModel.settings.leftOffset
                            viewModelSettingsLeftOffset = viewModelSettings.getLeftOffset();
                            // read viewModel.settings.paperWidth
                            viewModelSettingsPaperWidth = viewModelSettings.getPaperWidth();
                            // read viewModel.settings.spacingX
                            viewModelSettingsSpacingX = viewModelSettings.getSpacingX();
                        }
                }
            }
            // 0x644 includes noBackground's bit 0x4, so customBackground is re-read even when only
            // noBackground moved. The OR for lineGapPanel needs its current value.
            if ((dirtyFlags & 0x644L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.customBackground
                        viewModelCustomBackground = viewModel.getCustomBackground();
                    }
                    // Slot 6 is re-registered on each of these passes, so replacing the
                    // customBackground object in the view model is followed only after one of
                    // these bits fires.
                    updateRegistration(6, viewModelCustomBackground);

                    if (viewModelCustomBackground != null) {
                        viewModelCustomBackgroundGet = viewModelCustomBackground.get();
                    }

                    // Branch bits 0x1000 and 0x800 are local to this pass. The customImagePanel
                    // visibility is taken from the ternary further down.
                    if((dirtyFlags & 0x640L) != 0) {
                        if(viewModelCustomBackgroundGet) {
                                dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x800L;
                        }
                    }
                    // The false branch sets 0x20000, which the block below tests before touching
                    // slot 2.
                    if((dirtyFlags & 0x644L) != 0) {
                        if(viewModelCustomBackgroundGet) {
                                dirtyFlags |= 0x40000L;
                        }
                        else {
                                dirtyFlags |= 0x20000L;
                        }
                    }
                // read viewModel.customBackground ? View.VISIBLE : View.GONE
                viewModelCustomBackgroundVisibleViewGONEViewVISIBLE = ((viewModelCustomBackgroundGet) ? (View.VISIBLE) : (View.GONE));
            }
        }
        // noBackground is only read when customBackground is off
        if ((dirtyFlags & 0x20000L) != 0) {

                // When customBackground is true, slot 2 keeps its previous registration and
                // viewModelNoBackgroundGet stays false. The OR below still gives true, so
                // lineGapPanel is unaffected.
                if (viewModel != null) {
                    // read viewModel.noBackground
                    viewModelNoBackground = viewModel.getNoBackground();
                }
                // Slot 2 is registered only on passes where customBackground is false; on other
                // passes its registration is left as it was.
                updateRegistration(2, viewModelNoBackground);

                if (viewModelNoBackground != null) {
                    viewModelNoBackgroundGet = viewModelNoBackground.get();
                }
        }
        if ((dirtyFlags & 0x644L) != 0) {

                // read viewModel.customBackground || viewModel.noBackground
                viewModelCustomBackgroundOrNoBackground = ((viewModelCustomBackgroundGet) ? (true) : (viewModelNoBackgroundGet));

                // Branch bits 0x4000 and 0x2000 are local; the visibility below is computed from
                // the boolean directly.
                if((dirtyFlags & 0x644L) != 0) {
                    if(viewModelCustomBackgroundOrNoBackground) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
            // read (viewModel.customBackground || viewModel.noBackground) ? View.VISIBLE : View.GONE
            viewModelNoBackgroundVisibleViewGONEViewVISIBLE = ((viewModelCustomBackgroundOrNoBackground) ? (View.VISIBLE) : (View.GONE));
        }

        // lockAspect both shows evenMarginsPanel and checks evenMarginsCheckBox.
        if ((dirtyFlags & 0x608L) != 0) {
                // On the first pass this runs before the check listener is attached at the 0x400
                // block, so the initial state is not written back into lockAspect.
                this.evenMarginsPanel.setVisibility(viewModelSettingsLockAspectVisibleViewVISIBLEViewGONE);
                CompoundButtonBindingAdapter.setChecked(this.evenMarginsCheckBox, viewModelSettingsLockAspectGet);
        }
        // TextViewBindingAdapter.setText skips the write when the view already shows equal text,
        // or when null text meets an empty view. A rebind after typing therefore neither resets
        // the cursor nor fires the watcher again.
        if ((dirtyFlags & 0x600L) != 0) {
                // bottomMarginInput shows rightOffset, the same field its watcher writes, and
                // every input below keeps that pairing with its own listener.
                TextViewBindingAdapter.setText(this.bottomMarginInput, viewModelSettingsRightOffset);
                TextViewBindingAdapter.setText(this.evenBottomMarginInput, viewModelSettingsCellHeight);
                // colorButton gets the SecondClickListener stub, which calls showColorPicker, and
                // clearImagesButton gets the FourthClickListener stub, which calls onApplyClick.
                this.colorButton.setOnClickListener(viewModelShowColorPickerAndroidViewViewOnClickListener);
                this.clearImagesButton.setOnClickListener(viewModelOnApplyClickAndroidViewViewOnClickListener);
                TextViewBindingAdapter.setText(this.widthText, viewModelSettingsPaperWidth);
                TextViewBindingAdapter.setText(this.leftMarginInput, viewModelSettingsTopOffset);
                TextViewBindingAdapter.setText(this.evenLeftMarginInput, viewModelSettingsSpacingX);
                TextViewBindingAdapter.setText(this.rightMarginInput, viewModelSettingsBottomOffset);
                TextViewBindingAdapter.setText(this.evenRightMarginInput, viewModelSettingsSpacingY);
                // settingsFirstPageButton gets the stub that calls onFirstPageImageClick.
                // settingsSecondPageButton, further down, gets the one that calls
                // onSecondPageImageClick.
                this.settingsFirstPageButton.setOnClickListener(viewModelOnFirstPageImageClickAndroidViewViewOnClickListener);
                TextViewBindingAdapter.setText(this.lineGapInput, viewModelSettingsLineGap);
                this.settingsSecondPageButton.setOnClickListener(viewModelOnSecondPageImageClickAndroidViewViewOnClickListener);
                TextViewBindingAdapter.setText(this.topMarginInput, viewModelSettingsLeftOffset);
                TextViewBindingAdapter.setText(this.evenTopMarginInput, viewModelSettingsCellWidth);
                TextViewBindingAdapter.setText(this.heightText, viewModelSettingsPaperHeight);
        }
        // Watchers and check listeners are attached only on 0x400, not when the view model
        // changes. This is correct because they look up this.mViewModel each time they fire.
        if ((dirtyFlags & 0x400L) != 0) {
                // On a full refresh the texts above are set before these watchers attach, so the
                // initial fill does not write back into settings. setTextWatcher removes the
                // watcher it tracked on the view before adding the new one, so a later
                // invalidateAll does not stack watchers.
                TextViewBindingAdapter.setTextWatcher(this.bottomMarginInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mTextListener1);
                TextViewBindingAdapter.setTextWatcher(this.evenBottomMarginInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mTextListener2);
                TextViewBindingAdapter.setTextWatcher(this.widthText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mTextListener3);
                TextViewBindingAdapter.setTextWatcher(this.leftMarginInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mTextListener4);
                TextViewBindingAdapter.setTextWatcher(this.evenLeftMarginInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mTextListener5);
                TextViewBindingAdapter.setTextWatcher(this.rightMarginInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mTextListener6);
                TextViewBindingAdapter.setTextWatcher(this.evenRightMarginInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mTextListener7);
                // The null first argument means only the inverse listener is installed, replacing
                // any checked-change listener the box had.
                CompoundButtonBindingAdapter.setListeners(this.evenMarginsCheckBox, (CompoundButton.OnCheckedChangeListener) null, mCheckListener1);
                // customLineGapCheckBox gets its listener before its checked state is applied
                // further down. On the first pass, applying invertColors may fire mCheckListener2,
                // which writes the same value back; ObservableBoolean.set ignores an unchanged
                // value, so no extra pass follows.
                CompoundButtonBindingAdapter.setListeners(this.customLineGapCheckBox, (CompoundButton.OnCheckedChangeListener) null, mCheckListener2);
                TextViewBindingAdapter.setTextWatcher(this.lineGapInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mTextListener8);
                CompoundButtonBindingAdapter.setListeners(this.halfSquareCheckBox, (CompoundButton.OnCheckedChangeListener) null, mCheckListener3);
                CompoundButtonBindingAdapter.setListeners(this.distortionCheckBox, (CompoundButton.OnCheckedChangeListener) null, mCheckListener4);
                CompoundButtonBindingAdapter.setListeners(this.sideLineCheckBox, (CompoundButton.OnCheckedChangeListener) null, mCheckListener5);
                CompoundButtonBindingAdapter.setListeners(this.leaveOutPicturesCheckBox, (CompoundButton.OnCheckedChangeListener) null, mCheckListener6);
                TextViewBindingAdapter.setTextWatcher(this.topMarginInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mTextListener9);
                TextViewBindingAdapter.setTextWatcher(this.evenTopMarginInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mTextListener10);
                TextViewBindingAdapter.setTextWatcher(this.heightText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mTextListener11);
        }
        // customImagePanel depends on customBackground alone (0x640). lineGapPanel also depends on
        // noBackground, so it uses 0x644.
        if ((dirtyFlags & 0x640L) != 0) {
                // customImagePanel is VISIBLE only while customBackground is true.
                this.customImagePanel.setVisibility(viewModelCustomBackgroundVisibleViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x644L) != 0) {
                // lineGapPanel uses the OR of customBackground and noBackground computed above.
                this.lineGapPanel.setVisibility(viewModelNoBackgroundVisibleViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x680L) != 0) {
                // One invertColors value sets the box and both line gap views, so a single slot 7
                // change keeps all three in step.
                CompoundButtonBindingAdapter.setChecked(this.customLineGapCheckBox, viewModelSettingsInvertColorsGet);
                this.lineGapInput.setVisibility(viewModelSettingsInvertColorsVisibleViewGONEViewVISIBLE);
                this.lineGapLabel.setVisibility(viewModelSettingsInvertColorsVisibleViewGONEViewVISIBLE);
        }
        // halfSquareCheckBox takes its visibility from squaredBackground (slot 0) and its checked
        // state from settings.dirty (slot 1). Either one can change without re-applying the other.
        if ((dirtyFlags & 0x601L) != 0) {
                // halfSquareLabel shares the box's visibility, so both appear together only while
                // squaredBackground is true.
                this.halfSquareCheckBox.setVisibility(viewModelSquaredBackgroundVisibleViewGONEViewVISIBLE);
                this.halfSquareLabel.setVisibility(viewModelSquaredBackgroundVisibleViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x602L) != 0) {
                // Applied after the listener from the 0x400 block; a state change here echoes the
                // same value into settings dirty, which does not notify again.
                CompoundButtonBindingAdapter.setChecked(this.halfSquareCheckBox, viewModelSettingsDirtyGet);
        }
        if ((dirtyFlags & 0x700L) != 0) {
                // previewEnabled sets only this box.
                CompoundButtonBindingAdapter.setChecked(this.distortionCheckBox, viewModelSettingsPreviewEnabledGet);
        }
        if ((dirtyFlags & 0x610L) != 0) {
                // showGrid sets only this box.
                CompoundButtonBindingAdapter.setChecked(this.sideLineCheckBox, viewModelSettingsShowGridGet);
        }
        if ((dirtyFlags & 0x620L) != 0) {
                // showBorder sets only this box.
                CompoundButtonBindingAdapter.setChecked(this.leaveOutPicturesCheckBox, viewModelSettingsShowBorderGet);
        }
    }
    // Listener Stub Implementations
    public static class FirstClickListener implements View.OnClickListener{
        /**
         * The view model to call on click. It stays set until the next setValue; executeBindings
         * calls setValue only with a non-null view model.
         */
        private SettingsViewModel value;
        /**
         * Stores the view model and returns this stub only when it is non-null. A null return goes
         * straight to setOnClickListener, which removes click handling from the button.
         */
        public FirstClickListener setValue(SettingsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        /**
         * Forwards the clicked view to the stored view model. The stub is only attached after
         * setValue returned it for a non-null value.
         */
        @Override
        public void onClick(View view) {
            // The button this stub is attached to is settingsSecondPageButton.
            this.value.onSecondPageImageClick(view); 
        }
    }
    public static class SecondClickListener implements View.OnClickListener{
        private SettingsViewModel value;
        /**
         * Same null rule as FirstClickListener. This stub is attached to colorButton.
         */
        public SecondClickListener setValue(SettingsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            // Forwards the click to showColorPicker on the view model set by the last setValue.
            this.value.showColorPicker(view); 
        }
    }
    public static class ThirdClickListener implements View.OnClickListener{
        private SettingsViewModel value;
        /**
         * Same null rule as FirstClickListener. This stub is attached to settingsFirstPageButton.
         */
        public ThirdClickListener setValue(SettingsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            // Forwards the click to onFirstPageImageClick on the stored view model.
            this.value.onFirstPageImageClick(view); 
        }
    }
    public static class FourthClickListener implements View.OnClickListener{
        private SettingsViewModel value;
        /**
         * Same null rule as FirstClickListener. This stub is attached to clearImagesButton.
         */
        public FourthClickListener setValue(SettingsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            // Forwards the click to onApplyClick on the stored view model.
            this.value.onApplyClick(view); 
        }
    }
}
