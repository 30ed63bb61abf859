/*
 * Holds typed references to the files_fragment layout: a RecyclerView for the file list, an
 * empty-state group with text and an image, and a FilesViewModel slot. The static inflate and bind
 * overloads resolve R.layout.files_fragment through the data binding runtime and return the
 * concrete subclass, whose constructor fills these final fields. setFilesVM is implemented in that
 * subclass, and getFilesVM reads the stored model back.
 */
package com.dalvatia.handwriter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvatia.handwriter.R;
import com.dalvatia.handwriter.fragments.files.FilesViewModel;

public abstract class FilesFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView FilesRecyclerView;

  @NonNull
  public final ConstraintLayout emptyConstraint;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final ImageView searchBmp;

  /**
   * Null until setFilesVM runs; no view in this layout reads it while binding.
   */
  @Bindable
  protected FilesViewModel mFilesVM;

  /**
   * The views arrive already located, in the order the subclass pulls them from its bindings
   * array.
   */
  protected FilesFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull RecyclerView FilesRecyclerView, @NonNull ConstraintLayout emptyConstraint,
      @NonNull TextView emptyText, @NonNull ImageView searchBmp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.FilesRecyclerView = FilesRecyclerView;
    this.emptyConstraint = emptyConstraint;
    this.emptyText = emptyText;
    this.searchBmp = searchBmp;
  }

  public abstract void setFilesVM(@Nullable FilesViewModel filesVM);

  @Nullable
  public FilesViewModel getFilesVM() {
    return mFilesVM;
  }

  @NonNull
  public static FilesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component; attachToRoot controls whether the new view is
    // added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FilesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.files_fragment and lets the data binding runtime create the matching
    // binding object for it.
    return ViewDataBinding.<FilesFragmentBinding>inflateInternal(inflater, R.layout.files_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static FilesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, which leaves the root view detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FilesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FilesFragmentBinding>inflateInternal(inflater, R.layout.files_fragment, null, false, component);
  }

  public static FilesFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FilesFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Finds or creates the binding for a view already inflated from files_fragment; the cast
    // assumes the view came from that layout.
    return (FilesFragmentBinding)bind(component, view, R.layout.files_fragment);
  }
}
