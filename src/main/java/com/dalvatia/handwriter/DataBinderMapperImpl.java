/*
 * Maps layout resource ids and view tags to the generated binding classes for five layouts.
 * getDataBinder first turns the resource id into a local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP, then checks the root view's tag before it builds the binding.
 * getLayoutId goes the other way, from a tag string to a resource id, and convertBrIdToString
 * turns a numeric variable id into its name. collectDependencies adds the base adapters library
 * mapper as a dependency of this one.
 */
package com.dalvatia.handwriter;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.FilesListBindingImpl;
import unnamed.FontsSubscriptionBindingImpl;
import unnamed.FragmentSettingsBinding;
import unnamed.MainActivityBindingImpl;
import unnamed.TextInputBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * The local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
   * can only mean "not one of these layouts".
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_FILESFRAGMENT = 2;

  private static final int LAYOUT_FONTSFRAGMENT = 3;

  private static final int LAYOUT_INPUTFRAGMENT = 4;

  private static final int LAYOUT_SETTINGSFRAGMENT = 5;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.files_fragment, LAYOUT_FILESFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fonts_fragment, LAYOUT_FONTSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.input_fragment, LAYOUT_INPUTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.settings_fragment, LAYOUT_SETTINGSFRAGMENT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id that is not in the table gives 0, so the check below fails and the method
    // returns null instead of throwing.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag is treated as an error, not as a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          // The whole tag string must match, including the "_0" suffix; any other tag for this
          // layout throws IllegalArgumentException naming the tag it received.
          if("layout/activity_main_0".equals(tag)) {
            return new MainActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FILESFRAGMENT: {
          if("layout/files_fragment_0".equals(tag)) {
            return new FilesListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for files_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_FONTSFRAGMENT: {
          if("layout/fonts_fragment_0".equals(tag)) {
            return new FontsSubscriptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fonts_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_INPUTFRAGMENT: {
          if("layout/input_fragment_0".equals(tag)) {
            return new TextInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for input_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGSFRAGMENT: {
          if("layout/settings_fragment_0".equals(tag)) {
            return new FragmentSettingsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for settings_fragment is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null. For a known layout only the first view's tag is checked,
    // and the method still returns null because no layout here is handled through this overload.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0, the same value the id lookup above uses for "not
    // found".
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0 to 5 map to names, for example 1 gives "InputVM"; SparseArray.get returns null for any
    // other id.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "InputVM");
      sKeys.put(2, "filesVM");
      sKeys.put(3, "fontsVM");
      sKeys.put(4, "mainVm");
      sKeys.put(5, "settingVM");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      // These keys must stay identical to the tag strings compared in getDataBinder, or a tag
      // resolved here would be rejected there.
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/files_fragment_0", R.layout.files_fragment);
      sKeys.put("layout/fonts_fragment_0", R.layout.fonts_fragment);
      sKeys.put("layout/input_fragment_0", R.layout.input_fragment);
      sKeys.put("layout/settings_fragment_0", R.layout.settings_fragment);
    }
  }
}
