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

/**
 * Base binding for the settings layout. There is one final field per view with an id, all passed
 * in by the generated subclass.
 */
public abstract class SettingsFragmentBinding extends ViewDataBinding {
  /**
   * Observed by data binding. Only the subclass assigns it, through setViewModel.
   */
  @Bindable
  protected SettingsViewModel mViewModel;

  /**
   * Typed as plain View, so only View members are available on it.
   */
  public final View  background;

   public final TextView titleText;

   public final ConstraintLayout settingsLayout;

   public final TextView labelText;

   public final AppCompatSpinner  languageSpinner;

   public final MaterialEditText  nameInput;

   public final MaterialEditText  emailInput;

   public final ImageButton  clearButton;

   public final TextView hintText;

   public final TextView summaryText;

   public final ExpandableLayout  expandableSection;

   public final RangeBar  sizeRangeBar;

   public final RangeBar  opacityRangeBar;

   public final TextView  sizeValueText;

   public final MaterialButton  resetButton;

   public final MaterialEditText  widthInput;

   public final TextView widthLabel;

   public final TextView  heightLabel;

   public final MaterialEditText  heightInput;

   public final MaterialEditText  spacingInput;

   public final RangeBar  spacingRangeBar;

   public final RangeBar  thicknessRangeBar;

   public final TextView thicknessLabel;

   public final AppCompatSpinner  strokeSpinner;

   public final TextView  strokeLabel;

   public final TextView colorLabel;

   public final TextView  colorValueText;

   public final TextView  alphaValueText;

   public final TextView  previewLabel;

   public final MaterialEditText  marginInput;

   public final MaterialEditText  paddingInput;

   public final TextView  paddingLabel;

   public final ConstraintLayout leftPanel;

   public final ConstraintLayout rightPanel;

   public final TextView  leftTitleText;

   public final TextView rightTitleText;

   public final CheckBox  autoSaveCheckBox;

   public final TextView  autoSaveLabel;

   public final AppCompatImageButton  helpButton;

   public final CheckBox smoothCheckBox;

   public final MaterialEditText  scaleInput;

   public final TextView scaleLabel;

   public final TextView unitLabel;

   public final TextView  unitSuffixLabel;

   public final AppCompatImageButton  infoButton;

   public final TextView infoLabel;

   public final CheckBox  boldCheckBox;

   public final TextView fontLabel;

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

   public final CheckBox  enableCheckBox;

   public final CheckBox  lockCheckBox;

   public final CheckBox  visibleCheckBox;

   public final MaterialEditText  minInput;

   public final MaterialEditText  maxInput;

   public final MaterialEditText  stepInput;

   public final RangeBar  balanceRangeBar;

   public final TextView footerText;

  /**
   * The parameter order must match the order in which the subclass passes views from its bindings
   * array. A mismatch fails with a ClassCastException or, where the types agree, silently wires
   * the wrong view.
   */
  protected SettingsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View background,  TextView titleText,  ConstraintLayout settingsLayout,
       TextView labelText,  AppCompatSpinner languageSpinner,  MaterialEditText nameInput,
       MaterialEditText emailInput,  ImageButton clearButton,  TextView hintText,
       TextView summaryText,  ExpandableLayout expandableSection,  RangeBar sizeRangeBar,
       RangeBar opacityRangeBar,  TextView sizeValueText,  MaterialButton resetButton,
       MaterialEditText widthInput,  TextView widthLabel,  TextView heightLabel,
       MaterialEditText heightInput,  MaterialEditText spacingInput,  RangeBar spacingRangeBar,
       RangeBar thicknessRangeBar,  TextView thicknessLabel,  AppCompatSpinner strokeSpinner,
       TextView strokeLabel,  TextView colorLabel,  TextView colorValueText,  TextView alphaValueText,
       TextView previewLabel,  MaterialEditText marginInput,  MaterialEditText paddingInput,
       TextView paddingLabel,  ConstraintLayout leftPanel,  ConstraintLayout rightPanel,
       TextView leftTitleText,  TextView rightTitleText,  CheckBox autoSaveCheckBox,
       TextView autoSaveLabel,  AppCompatImageButton helpButton,  CheckBox smoothCheckBox,
       MaterialEditText scaleInput,  TextView scaleLabel,  TextView unitLabel,
       TextView unitSuffixLabel,  AppCompatImageButton infoButton,  TextView infoLabel,
       CheckBox boldCheckBox,  TextView fontLabel,  TextView fontSizeLabel,  TextView fontStyleLabel,
       TextView fontWeightLabel,  RangeBar pressureRangeBar,  TextView pressureLabel,
       TextView tiltLabel,  TextView tiltValueText,  RangeBar tiltRangeBar,  TextView speedLabel,
       TextView speedValueText,  TextView speedUnitLabel,  CheckBox enableCheckBox,
       CheckBox lockCheckBox,  CheckBox visibleCheckBox,  MaterialEditText minInput,
       MaterialEditText maxInput,  MaterialEditText stepInput,  RangeBar balanceRangeBar,
       TextView footerText) {
    // The local field count sizes the base class's table of observed fields. The value comes from
    // the subclass.
    super(_bindingComponent, _root, _localFieldCount);
    // The fields are final, so this is the only place they can be set. Each is stored as passed,
    // with no null check.
    this.background = background;
    this.titleText = titleText;
    this.settingsLayout = settingsLayout;
    this.labelText = labelText;
    this.languageSpinner = languageSpinner;
    this.nameInput = nameInput;
    this.emailInput = emailInput;
    this.clearButton = clearButton;
    this.hintText = hintText;
    this.summaryText = summaryText;
    this.expandableSection = expandableSection;
    this.sizeRangeBar = sizeRangeBar;
    this.opacityRangeBar = opacityRangeBar;
    this.sizeValueText = sizeValueText;
    this.resetButton = resetButton;
    this.widthInput = widthInput;
    this.widthLabel = widthLabel;
    this.heightLabel = heightLabel;
    this.heightInput = heightInput;
    this.spacingInput = spacingInput;
    this.spacingRangeBar = spacingRangeBar;
    this.thicknessRangeBar = thicknessRangeBar;
    this.thicknessLabel = thicknessLabel;
    this.strokeSpinner = strokeSpinner;
    this.strokeLabel = strokeLabel;
    this.colorLabel = colorLabel;
    this.colorValueText = colorValueText;
    this.alphaValueText = alphaValueText;
    this.previewLabel = previewLabel;
    this.marginInput = marginInput;
    this.paddingInput = paddingInput;
    this.paddingLabel = paddingLabel;
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
    this.leftTitleText = leftTitleText;
    this.rightTitleText = rightTitleText;
    this.autoSaveCheckBox = autoSaveCheckBox;
    this.autoSaveLabel = autoSaveLabel;
    this.helpButton = helpButton;
    this.smoothCheckBox = smoothCheckBox;
    this.scaleInput = scaleInput;
    this.scaleLabel = scaleLabel;
    this.unitLabel = unitLabel;
    this.unitSuffixLabel = unitSuffixLabel;
    this.infoButton = infoButton;
    this.infoLabel = infoLabel;
    this.boldCheckBox = boldCheckBox;
    this.fontLabel = fontLabel;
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
    this.enableCheckBox = enableCheckBox;
    this.lockCheckBox = lockCheckBox;
    this.visibleCheckBox = visibleCheckBox;
    this.minInput = minInput;
    this.maxInput = maxInput;
    this.stepInput = stepInput;
    this.balanceRangeBar = balanceRangeBar;
    this.footerText = footerText;
  }

  /**
   * The implementation is expected to store the model in mViewModel and schedule a rebind, as
   * TextInputBindingImpl does for its own model.
   */
  public abstract void setViewModel(SettingsViewModel viewModel);

}
