/*
 * Declares the settings screen binding for settings_fragment. Each view is held in a public final
 * field that the protected constructor fills once, and mSettingVM holds the bound
 * SettingsViewModel. The view model is set through the abstract setSettingVM, which a subclass
 * implements. Every inflate overload ends in ViewDataBinding.inflateInternal with this layout id,
 * and both bind overloads reach the base bind. The no-component overloads fill in
 * DataBindingUtil.getDefaultComponent(). Callers get an instance from these factories, not the
 * constructor, and then set the view model.
 */
package com.dalvatia.handwriter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.appyvet.materialrangebar.RangeBar;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.dalvatia.handwriter.R;
import com.dalvatia.handwriter.fragments.settings.SettingsViewModel;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Abstract because the rebinding logic, including how setSettingVM stores the model and schedules
 * a rebind, lives in a subclass.
 */
public abstract class SettingsFragmentBinding extends ViewDataBinding {
  /**
   * Field names follow the view ids in settings_fragment, so renaming an id in the layout renames
   * the matching field and breaks code that uses it.
   */
  @NonNull
  public final View accuracySep;

  @NonNull
  public final TextView accuracyTitle;

  @NonNull
  public final TextView angleTitle;

  @NonNull
  public final AppCompatSpinner backgroundSpiner;

  @NonNull
  public final MaterialEditText bottomOffsetEdit;

  @NonNull
  public final ImageButton colorButton;

  @NonNull
  public final TextView colorContent;

  @NonNull
  public final TextView expandButton;

  /**
   * ExpandableLayout comes from the net.cachapa library, so its expand and collapse calls are that
   * library's API, not a platform view's.
   */
  @NonNull
  public final ExpandableLayout expandableSettings;

  @NonNull
  public final RangeBar fontAngeleRangeBar;

  @NonNull
  public final RangeBar fontSizeSlider;

  @NonNull
  public final TextView fontSizeTitle;

  @NonNull
  public final MaterialEditText heightText;

  @NonNull
  public final TextView laterSpaceTitle;

  @NonNull
  public final TextView leftHint;

  @NonNull
  public final MaterialEditText leftOffsetEdit;

  @NonNull
  public final RangeBar letterSpaceRangeBar;

  @NonNull
  public final RangeBar lineSpaceRangeBar;

  @NonNull
  public final TextView lineSpaceTitle;

  @NonNull
  public final AppCompatSpinner numerationSpiner;

  @NonNull
  public final TextView offsetTitle;

  @NonNull
  public final TextView paramsView;

  @NonNull
  public final TextView picturesContent;

  @NonNull
  public final TextView rightHint;

  @NonNull
  public final MaterialEditText rightOffsetEdit;

  @NonNull
  public final TextView separatorView;

  @NonNull
  public final TextView settingsBackgroundText;

  @NonNull
  public final TextView settingsNumerationText;

  @NonNull
  public final TextView sideLineContent;

  @NonNull
  public final TextView tableAccuracyBadHint;

  @NonNull
  public final TextView tableAccuracyGoodHint;

  @NonNull
  public final RangeBar tableAccuracyRangeBar;

  @NonNull
  public final TextView tableAccuracyTitle;

  @NonNull
  public final TextView textAccuracyBadHint;

  @NonNull
  public final TextView textAccuracyGoodHint;

  @NonNull
  public final RangeBar textAccuracyRangeBar;

  @NonNull
  public final TextView textAccuracyTitle;

  @NonNull
  public final CheckBox togglePictures;

  @NonNull
  public final CheckBox toggleSideLine;

  @NonNull
  public final MaterialEditText topOffsetEdit;

  @NonNull
  public final MaterialEditText widthText;

  @NonNull
  public final RangeBar wordSpaceRangeBar;

  @NonNull
  public final TextView wordSpaceTitle;

  @Bindable
  protected SettingsViewModel mSettingVM;

  /**
   * Parameters are in alphabetical order of view id. The subclass must pass views in exactly this
   * order, because they all share the View, TextView or RangeBar types and a swap would still
   * compile.
   */
  protected SettingsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View accuracySep, TextView accuracyTitle, TextView angleTitle,
      AppCompatSpinner backgroundSpiner, MaterialEditText bottomOffsetEdit,
      ImageButton colorButton, TextView colorContent, TextView expandButton,
      ExpandableLayout expandableSettings, RangeBar fontAngeleRangeBar, RangeBar fontSizeSlider,
      TextView fontSizeTitle, MaterialEditText heightText, TextView laterSpaceTitle,
      TextView leftHint, MaterialEditText leftOffsetEdit, RangeBar letterSpaceRangeBar,
      RangeBar lineSpaceRangeBar, TextView lineSpaceTitle, AppCompatSpinner numerationSpiner,
      TextView offsetTitle, TextView paramsView, TextView picturesContent, TextView rightHint,
      MaterialEditText rightOffsetEdit, TextView separatorView, TextView settingsBackgroundText,
      TextView settingsNumerationText, TextView sideLineContent, TextView tableAccuracyBadHint,
      TextView tableAccuracyGoodHint, RangeBar tableAccuracyRangeBar, TextView tableAccuracyTitle,
      TextView textAccuracyBadHint, TextView textAccuracyGoodHint, RangeBar textAccuracyRangeBar,
      TextView textAccuracyTitle, CheckBox togglePictures, CheckBox toggleSideLine,
      MaterialEditText topOffsetEdit, MaterialEditText widthText, RangeBar wordSpaceRangeBar,
      TextView wordSpaceTitle) {
    // _localFieldCount tells ViewDataBinding how many observable fields to track; the base class
    // needs it before any field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.accuracySep = accuracySep;
    this.accuracyTitle = accuracyTitle;
    this.angleTitle = angleTitle;
    this.backgroundSpiner = backgroundSpiner;
    this.bottomOffsetEdit = bottomOffsetEdit;
    this.colorButton = colorButton;
    this.colorContent = colorContent;
    this.expandButton = expandButton;
    this.expandableSettings = expandableSettings;
    this.fontAngeleRangeBar = fontAngeleRangeBar;
    this.fontSizeSlider = fontSizeSlider;
    this.fontSizeTitle = fontSizeTitle;
    this.heightText = heightText;
    this.laterSpaceTitle = laterSpaceTitle;
    this.leftHint = leftHint;
    this.leftOffsetEdit = leftOffsetEdit;
    this.letterSpaceRangeBar = letterSpaceRangeBar;
    this.lineSpaceRangeBar = lineSpaceRangeBar;
    this.lineSpaceTitle = lineSpaceTitle;
    this.numerationSpiner = numerationSpiner;
    this.offsetTitle = offsetTitle;
    this.paramsView = paramsView;
    this.picturesContent = picturesContent;
    this.rightHint = rightHint;
    this.rightOffsetEdit = rightOffsetEdit;
    this.separatorView = separatorView;
    this.settingsBackgroundText = settingsBackgroundText;
    this.settingsNumerationText = settingsNumerationText;
    this.sideLineContent = sideLineContent;
    this.tableAccuracyBadHint = tableAccuracyBadHint;
    this.tableAccuracyGoodHint = tableAccuracyGoodHint;
    this.tableAccuracyRangeBar = tableAccuracyRangeBar;
    this.tableAccuracyTitle = tableAccuracyTitle;
    this.textAccuracyBadHint = textAccuracyBadHint;
    this.textAccuracyGoodHint = textAccuracyGoodHint;
    this.textAccuracyRangeBar = textAccuracyRangeBar;
    this.textAccuracyTitle = textAccuracyTitle;
    this.togglePictures = togglePictures;
    this.toggleSideLine = toggleSideLine;
    this.topOffsetEdit = topOffsetEdit;
    this.widthText = widthText;
    this.wordSpaceRangeBar = wordSpaceRangeBar;
    this.wordSpaceTitle = wordSpaceTitle;
  }

  /**
   * Implementations are expected to store the model in mSettingVM and request a rebind; a null
   * argument is allowed.
   */
  public abstract void setSettingVM(@Nullable SettingsViewModel SettingVM);

  @Nullable
  public SettingsViewModel getSettingVM() {
    return mSettingVM;
  }

  @NonNull
  public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot follows LayoutInflater rules: when true, the inflated layout is added to root,
    // and root must be non-null.
    return ViewDataBinding.<SettingsFragmentBinding>inflateInternal(inflater, R.layout.settings_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null parent and no attach, so the caller must add the returned root view to a
    // hierarchy itself.
    return ViewDataBinding.<SettingsFragmentBinding>inflateInternal(inflater, R.layout.settings_fragment, null, false, component);
  }

  /**
   * Use this overload when the view was inflated from settings_fragment without data binding, for
   * example by a plain LayoutInflater call.
   */
  public static SettingsFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SettingsFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the base bind check that the view matches settings_fragment before the
    // result is cast to this type.
    return (SettingsFragmentBinding)bind(component, view, R.layout.settings_fragment);
  }
}
