/*
 * Holds typed references to the views of the activity_main layout and the MainViewModel bound to
 * it. The static inflate overloads build the view tree from R.layout.activity_main through
 * ViewDataBinding.inflateInternal, and the bind overloads attach to a view that already exists.
 * Either way the result is a concrete subclass whose constructor fills these final view fields.
 * That subclass implements setMainVm by storing the model in mMainVm and scheduling a rebind, and
 * getMainVm reads the stored model back.
 */
package com.dalvatia.handwriter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.dalvatia.handwriter.R;
import com.dalvatia.handwriter.main.MainViewModel;
import com.dalvatia.handwriter.menu_sources.SwipedViewPager;
import com.dalvatia.handwriter.util.FloatingButton;

import nl.dionsegijn.konfetti.KonfettiView;

public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final FloatingButton addFloating;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppBarLayout mainAppBar;

  @NonNull
  public final FloatingActionButton mainFromFileButton;

  @NonNull
  public final FloatingActionButton mainFromInputButton;

  @NonNull
  public final Toolbar maintoolbar;

  @NonNull
  public final BottomNavigationView navigation;

  @NonNull
  public final SwipedViewPager pager;

  @NonNull
  public final KonfettiView viewKonfetti;

  /**
   * Null until setMainVm runs; the subclass reads it on each rebind to decide the two buttons'
   * click listeners.
   */
  @Bindable
  protected MainViewModel mMainVm;

  /**
   * The views arrive already located, in the order the subclass pulls them from its bindings
   * array; the subclass passes 0 for _localFieldCount because it observes no fields.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull FloatingButton addFloating, @NonNull ConstraintLayout container,
      @NonNull AppBarLayout mainAppBar, @NonNull FloatingActionButton mainFromFileButton,
      @NonNull FloatingActionButton mainFromInputButton, @NonNull Toolbar maintoolbar,
      @NonNull BottomNavigationView navigation, @NonNull SwipedViewPager pager,
      @NonNull KonfettiView viewKonfetti) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addFloating = addFloating;
    this.container = container;
    this.mainAppBar = mainAppBar;
    this.mainFromFileButton = mainFromFileButton;
    this.mainFromInputButton = mainFromInputButton;
    this.maintoolbar = maintoolbar;
    this.navigation = navigation;
    this.pager = pager;
    this.viewKonfetti = viewKonfetti;
  }

  /**
   * The subclass stores the model, sets a dirty bit and requests a rebind; a later null model
   * unsets both button click listeners.
   */
  public abstract void setMainVm(@Nullable MainViewModel mainVm);

  @Nullable
  public MainViewModel getMainVm() {
    return mMainVm;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component; attachToRoot decides whether the inflated
    // view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_main and lets the data binding runtime create the matching
    // binding object for it.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root view comes back detached, and the parent's layout params are not
    // applied to it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    // Finds or creates the binding for a view already inflated from activity_main; the cast
    // assumes the view came from that layout.
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
