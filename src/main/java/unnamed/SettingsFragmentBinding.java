/*
 * Declares the data-binding base for a settings screen. It keeps a public final reference to each
 * view it exposes and a bindable SettingsViewModel, and leaves setViewModel to a concrete
 * subclass. The subclass passes the views to the protected constructor in its fixed parameter
 * order. The constructor first hands the binding component, root and local field count to
 * ViewDataBinding, then stores each view. Nothing here reads or changes the views; the class only
 * makes them reachable by name.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.appyvet.materialrangebar.RangeBar;
import com.google.android.material.button.MaterialButton;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.dalvatia.handwriter.fragments.settings.SettingsViewModel;

import net.cachapa.expandablelayout.ExpandableLayout;

public abstract class SettingsFragmentBinding extends ViewDataBinding {
  @Bindable
  protected SettingsViewModel mViewModel;

  /**
   * Every view field is public final: callers read it directly but cannot replace it, so the set
   * of views is fixed for the life of the binding.
   */
  public final View  background;

   public final TextView titleText;

   public final ConstraintLayout evenMarginsPanel;

   public final TextView labelText;

   public final AppCompatSpinner  languageSpinner;

   /**
    * Margin inputs come in pairs, a plain one and one with an even prefix, for each of bottom,
    * left, right and top; each is its own field and constructor parameter.
    */
   public final MaterialEditText  bottomMarginInput;

   public final MaterialEditText  evenBottomMarginInput;

   public final ImageButton  colorButton;

   public final TextView hintText;

   public final TextView summaryText;

   public final ExpandableLayout  expandableSection;

   /**
    * This and the other RangeBar fields come from the materialrangebar library, not from the
    * platform widgets.
    */
   public final RangeBar  sizeRangeBar;

   public final RangeBar  opacityRangeBar;

   public final TextView  sizeValueText;

   public final MaterialButton  clearImagesButton;

   public final MaterialEditText  widthText;

   public final TextView widthLabel;

   public final TextView  heightLabel;

   public final MaterialEditText  leftMarginInput;

   public final MaterialEditText  evenLeftMarginInput;

   public final RangeBar  spacingRangeBar;

   public final RangeBar  thicknessRangeBar;

   public final TextView thicknessLabel;

   public final AppCompatSpinner  strokeSpinner;

   public final TextView  strokeLabel;

   public final TextView colorLabel;

   public final TextView  colorValueText;

   public final TextView  alphaValueText;

   public final TextView  previewLabel;

   public final MaterialEditText  rightMarginInput;

   public final MaterialEditText  evenRightMarginInput;

   public final TextView  paddingLabel;

   public final ConstraintLayout customImagePanel;

   public final ConstraintLayout lineGapPanel;

   public final TextView  leftTitleText;

   public final TextView rightTitleText;

   public final CheckBox  evenMarginsCheckBox;

   public final TextView  autoSaveLabel;

   public final AppCompatImageButton  settingsFirstPageButton;

   public final CheckBox customLineGapCheckBox;

   public final MaterialEditText  lineGapInput;

   public final TextView lineGapLabel;

   public final TextView unitLabel;

   public final TextView  unitSuffixLabel;

   public final AppCompatImageButton  settingsSecondPageButton;

   public final TextView infoLabel;

   public final CheckBox  halfSquareCheckBox;

   public final TextView halfSquareLabel;

   public final TextView  fontSizeLabel;

   public final TextView  fontStyleLabel;

   public final TextView  fontWeightLabel;

   public final RangeBar  pressureRangeBar;

   public final TextView pressureLabel;

   public final TextView  tiltLabel;

   public final TextView tiltValueText;

   public final RangeBar tiltRangeBar;

   public final TextView speedLabel;

   public final TextView speedValueText;

   public final TextView speedUnitLabel;

   public final CheckBox  distortionCheckBox;

   public final CheckBox  sideLineCheckBox;

   public final CheckBox  leaveOutPicturesCheckBox;

   public final MaterialEditText  topMarginInput;

   public final MaterialEditText  evenTopMarginInput;

   public final MaterialEditText  heightText;

   public final RangeBar  balanceRangeBar;

   public final TextView footerText;

  /**
   * The parameters must arrive in exactly this order. Many share a type, such as TextView,
   * MaterialEditText or RangeBar, so a subclass that swaps two of them still compiles but stores
   * each view under the wrong field.
   */
  protected SettingsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View background,  TextView titleText,  ConstraintLayout evenMarginsPanel,
       TextView labelText,  AppCompatSpinner languageSpinner,  MaterialEditText bottomMarginInput,
       MaterialEditText evenBottomMarginInput,  ImageButton colorButton,  TextView hintText,
       TextView summaryText,  ExpandableLayout expandableSection,  RangeBar sizeRangeBar,
       RangeBar opacityRangeBar,  TextView sizeValueText,  MaterialButton clearImagesButton,
       MaterialEditText widthText,  TextView widthLabel,  TextView heightLabel,
       MaterialEditText leftMarginInput,  MaterialEditText evenLeftMarginInput,  RangeBar spacingRangeBar,
       RangeBar thicknessRangeBar,  TextView thicknessLabel,  AppCompatSpinner strokeSpinner,
       TextView strokeLabel,  TextView colorLabel,  TextView colorValueText,  TextView alphaValueText,
       TextView previewLabel,  MaterialEditText rightMarginInput,  MaterialEditText evenRightMarginInput,
       TextView paddingLabel,  ConstraintLayout customImagePanel,  ConstraintLayout lineGapPanel,
       TextView leftTitleText,  TextView rightTitleText,  CheckBox evenMarginsCheckBox,
       TextView autoSaveLabel,  AppCompatImageButton settingsFirstPageButton,  CheckBox customLineGapCheckBox,
       MaterialEditText lineGapInput,  TextView lineGapLabel,  TextView unitLabel,
       TextView unitSuffixLabel,  AppCompatImageButton settingsSecondPageButton,  TextView infoLabel,
       CheckBox halfSquareCheckBox,  TextView halfSquareLabel,  TextView fontSizeLabel,  TextView fontStyleLabel,
       TextView fontWeightLabel,  RangeBar pressureRangeBar,  TextView pressureLabel,
       TextView tiltLabel,  TextView tiltValueText,  RangeBar tiltRangeBar,  TextView speedLabel,
       TextView speedValueText,  TextView speedUnitLabel,  CheckBox distortionCheckBox,
       CheckBox sideLineCheckBox,  CheckBox leaveOutPicturesCheckBox,  MaterialEditText topMarginInput,
       MaterialEditText evenTopMarginInput,  MaterialEditText heightText,  RangeBar balanceRangeBar,
       TextView footerText) {
    // ViewDataBinding is set up before any field is stored; _localFieldCount sets how many
    // observable fields a subclass can register with updateRegistration, and _bindingComponent is
    // kept for binding adapters.
    super(_bindingComponent, _root, _localFieldCount);
    // Each final field is assigned exactly once here; a new view needs a field, a parameter in the
    // right place and one assignment, or the class will not compile.
    this.background = background;
    this.titleText = titleText;
    this.evenMarginsPanel = evenMarginsPanel;
    this.labelText = labelText;
    this.languageSpinner = languageSpinner;
    this.bottomMarginInput = bottomMarginInput;
    this.evenBottomMarginInput = evenBottomMarginInput;
    this.colorButton = colorButton;
    this.hintText = hintText;
    this.summaryText = summaryText;
    this.expandableSection = expandableSection;
    this.sizeRangeBar = sizeRangeBar;
    this.opacityRangeBar = opacityRangeBar;
    this.sizeValueText = sizeValueText;
    this.clearImagesButton = clearImagesButton;
    this.widthText = widthText;
    this.widthLabel = widthLabel;
    this.heightLabel = heightLabel;
    this.leftMarginInput = leftMarginInput;
    this.evenLeftMarginInput = evenLeftMarginInput;
    this.spacingRangeBar = spacingRangeBar;
    this.thicknessRangeBar = thicknessRangeBar;
    this.thicknessLabel = thicknessLabel;
    this.strokeSpinner = strokeSpinner;
    this.strokeLabel = strokeLabel;
    this.colorLabel = colorLabel;
    this.colorValueText = colorValueText;
    this.alphaValueText = alphaValueText;
    this.previewLabel = previewLabel;
    this.rightMarginInput = rightMarginInput;
    this.evenRightMarginInput = evenRightMarginInput;
    this.paddingLabel = paddingLabel;
    this.customImagePanel = customImagePanel;
    this.lineGapPanel = lineGapPanel;
    this.leftTitleText = leftTitleText;
    this.rightTitleText = rightTitleText;
    this.evenMarginsCheckBox = evenMarginsCheckBox;
    this.autoSaveLabel = autoSaveLabel;
    this.settingsFirstPageButton = settingsFirstPageButton;
    this.customLineGapCheckBox = customLineGapCheckBox;
    this.lineGapInput = lineGapInput;
    this.lineGapLabel = lineGapLabel;
    this.unitLabel = unitLabel;
    this.unitSuffixLabel = unitSuffixLabel;
    this.settingsSecondPageButton = settingsSecondPageButton;
    this.infoLabel = infoLabel;
    this.halfSquareCheckBox = halfSquareCheckBox;
    this.halfSquareLabel = halfSquareLabel;
    this.fontSizeLabel = fontSizeLabel;
    this.fontStyleLabel = fontStyleLabel;
    this.fontWeightLabel = fontWeightLabel;
    this.pressureRangeBar = pressureRangeBar;
    this.pressureLabel = pressureLabel;
    this.tiltLabel = tiltLabel;
    this.tiltValueText = tiltValueText;
    this.tiltRangeBar = tiltRangeBar;
    this.speedLabel = speedLabel;
    this.speedValueText = speedValueText;
    this.speedUnitLabel = speedUnitLabel;
    this.distortionCheckBox = distortionCheckBox;
    this.sideLineCheckBox = sideLineCheckBox;
    this.leaveOutPicturesCheckBox = leaveOutPicturesCheckBox;
    this.topMarginInput = topMarginInput;
    this.evenTopMarginInput = evenTopMarginInput;
    this.heightText = heightText;
    this.balanceRangeBar = balanceRangeBar;
    this.footerText = footerText;
  }

  /**
   * Concrete bindings implement this; TextInputBindingImpl.setViewModel shows the usual shape:
   * store into mViewModel, set a dirty bit, notify observers and request a rebind.
   */
  public abstract void setViewModel(SettingsViewModel viewModel);

}
