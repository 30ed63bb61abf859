/*
 * Holds typed references to the fonts_fragment layout: a ListView of fonts, a button for adding a
 * font, and a FontsViewModel slot. The inflate and bind overloads resolve R.layout.fonts_fragment
 * through the data binding runtime. The concrete subclass fills the final fields, implements
 * setFontsVM, and wires the button to the model.
 */
package com.dalvatia.handwriter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.dalvatia.handwriter.R;
import com.dalvatia.handwriter.fragments.fonts.FontsViewModel;

public abstract class FontsFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ListView fontsList;

  @NonNull
  public final MaterialButton newFontButton;

  /**
   * Null until setFontsVM runs; the subclass reads it on each rebind to set the button's click
   * listener.
   */
  @Bindable
  protected FontsViewModel mFontsVM;

  /**
   * The views arrive already located, in the order the subclass pulls them from its bindings
   * array.
   */
  protected FontsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull ListView fontsList, @NonNull MaterialButton newFontButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fontsList = fontsList;
    this.newFontButton = newFontButton;
  }

  public abstract void setFontsVM(@Nullable FontsViewModel fontsVM);

  @Nullable
  public FontsViewModel getFontsVM() {
    return mFontsVM;
  }

  @NonNull
  public static FontsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component; attachToRoot controls whether the new view is
    // added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FontsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FontsFragmentBinding>inflateInternal(inflater, R.layout.fonts_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static FontsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, which leaves the root view detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FontsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FontsFragmentBinding>inflateInternal(inflater, R.layout.fonts_fragment, null, false, component);
  }

  public static FontsFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FontsFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Finds or creates the binding for a view already inflated from fonts_fragment; the cast
    // assumes the view came from that layout.
    return (FontsFragmentBinding)bind(component, view, R.layout.fonts_fragment);
  }
}
