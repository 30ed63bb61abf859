/*
 * Holds typed references to the input_fragment layout: a generate button, an EditText, an
 * AppCompatTextView named textLimit, and an InputViewModel slot. The static inflate and bind
 * overloads resolve R.layout.input_fragment through the data binding runtime. They return a
 * concrete subclass that fills these final fields and implements setInputVM, while getInputVM
 * reads the stored model back.
 */
package com.dalvatia.handwriter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.dalvatia.handwriter.R;
import com.dalvatia.handwriter.fragments.input.InputViewModel;

public abstract class InputFragmentBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton generateButton;

  @NonNull
  public final EditText richEditor;

  @NonNull
  public final AppCompatTextView textLimit;

  /**
   * Null until the subclass's setInputVM stores a model.
   */
  @Bindable
  protected InputViewModel mInputVM;

  /**
   * The views arrive already located, in the order a subclass pulls them from its bindings array.
   */
  protected InputFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull MaterialButton generateButton, @NonNull EditText richEditor,
      @NonNull AppCompatTextView textLimit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.generateButton = generateButton;
    this.richEditor = richEditor;
    this.textLimit = textLimit;
  }

  /**
   * The subclass decides whether setting the model also marks the binding dirty and requests a
   * rebind.
   */
  public abstract void setInputVM(@Nullable InputViewModel inputVM);

  @Nullable
  public InputViewModel getInputVM() {
    return mInputVM;
  }

  @NonNull
  public static InputFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component; attachToRoot controls whether the new view is
    // added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static InputFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.input_fragment and lets the data binding runtime create the matching
    // binding object for it.
    return ViewDataBinding.<InputFragmentBinding>inflateInternal(inflater, R.layout.input_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static InputFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, which leaves the root view detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static InputFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<InputFragmentBinding>inflateInternal(inflater, R.layout.input_fragment, null, false, component);
  }

  public static InputFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static InputFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Finds or creates the binding for a view already inflated from input_fragment; the cast
    // assumes the view came from that layout.
    return (InputFragmentBinding)bind(component, view, R.layout.input_fragment);
  }
}
