/*
 * Wires the text-entry layout to an OcrViewModel. The edit box shows viewModel.getText() and
 * writes edits back into it; the positive button calls requestPermissionAndGenerate and the
 * negative button calls pickImage. Changes are recorded as bits in mDirtyFlags: 0x1 for the text
 * field, 0x2 for a new view model and 0x4 for a full refresh. executeBindings later applies only
 * the parts those bits cover. The two listener classes are created once and reused, each pointed
 * at the current view model through setValue.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.button.MaterialButton;
import com.dalvatia.handwriter.R;

public class TextInputBindingImpl extends TextInputBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Views without binding expressions are looked up by id: textLimit goes to slot 4, which the
    // constructor casts to counter. Slots 0 to 3 are found from the layout's binding tags.
    sViewsWithIds.put(R.id.textLimit, 4);
  }
  // views
  private final ConstraintLayout mboundView0;
  private NegativeClickListener viewModelPickImageAndroidViewViewOnClickListener;
  private PositiveClickListener viewModelRequestPermissionAndGenerateAndroidViewViewOnClickListener;
  // bindings
  private InverseBindingListener inputandroidTextAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      // Writes the edited text back into viewModel.getText()
      String callbackArg_0 = TextViewBindingAdapter.getTextString(input);
      // Reads mViewModel at edit time, so edits go to whichever view model is current; with no
      // view model or no text field, the edit is not stored.
      OcrViewModel viewModel = mViewModel;
      if (viewModel != null) {
        ObservableField<String> viewModelText = viewModel.getText();
        if (viewModelText != null) {
          viewModelText.set(callbackArg_0);
        }
      }
    }
  };
  /**
   * Starts with every bit set, but the constructor's invalidateAll replaces that value with 0x4
   * before any bind.
   */
  private long mDirtyFlags = -1L;

  public TextInputBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private TextInputBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (MaterialButton) bindings[2]
        , (MaterialButton) bindings[3]
        , (EditText) bindings[1]
        , (AppCompatTextView) bindings[4]
        );
    // Clears the tags that mapBindings used to find these views.
    this.positiveButton.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.negativeButton.setTag(null);
    this.input.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Plain assignment rather than OR: 0x4 alone passes every mask in executeBindings (0x7,
        // 0x6 and 0x4), so any bit it overwrites is covered anyway.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
      // 1 is the id of the viewModel variable
      if (1 == variableId) {
        setViewModel((OcrViewModel) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  public void setViewModel(OcrViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized(this) {
      // OR keeps other pending bits; 0x2 passes the 0x7 and 0x6 masks but not 0x4, so a new view
      // model resets the text and the listeners without adding a second text watcher.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelText((ObservableField<String>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelText(ObservableField<String> viewModelText, int fieldId) {
    // 0 stands for any property of the field
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      // Returning true makes ViewDataBinding schedule a rebind; bit 0x1 passes only the 0x7 mask,
      // so only the text is pushed back into the box.
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Flags are copied and cleared under the lock, so changes made while the bindings run set
      // new bits for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String viewModelTextGet = null;
    android.view.View.OnClickListener viewModelPickImageAndroidViewViewOnClickListener = null;
    OcrViewModel viewModel = mViewModel;
    android.view.View.OnClickListener viewModelRequestPermissionAndGenerateAndroidViewViewOnClickListener = null;
    androidx.databinding.ObservableField<java.lang.String> viewModelText = null;

    if ((dirtyFlags & 0x7L) != 0) {


        if (viewModel != null) {
          // read viewModel.getText()
          viewModelText = viewModel.getText();
        }
        // Called even with null, so slot 0 stops watching the old text field; swapping view models
        // therefore moves the listener to the new field.
        updateRegistration(0, viewModelText);


        if (viewModelText != null) {
          // read viewModel.getText().get()
          viewModelTextGet = viewModelText.get();
        }
    }
    if ((dirtyFlags & 0x6L) != 0) {

        if (viewModel != null) {
          // read viewModel::pickImage
          viewModelPickImageAndroidViewViewOnClickListener = (((this.viewModelPickImageAndroidViewViewOnClickListener == null) ? (this.viewModelPickImageAndroidViewViewOnClickListener = new NegativeClickListener()) : this.viewModelPickImageAndroidViewViewOnClickListener).setValue(viewModel));
          // read viewModel::requestPermissionAndGenerate
          viewModelRequestPermissionAndGenerateAndroidViewViewOnClickListener = (((this.viewModelRequestPermissionAndGenerateAndroidViewViewOnClickListener == null) ? (this.viewModelRequestPermissionAndGenerateAndroidViewViewOnClickListener = new PositiveClickListener()) : this.viewModelRequestPermissionAndGenerateAndroidViewViewOnClickListener).setValue(viewModel));
      }
    }
    // With no view model both locals stay null, so the buttons lose their click listeners.
    if ((dirtyFlags & 0x6L) != 0) {

      this.positiveButton.setOnClickListener(viewModelRequestPermissionAndGenerateAndroidViewViewOnClickListener);
      this.negativeButton.setOnClickListener(viewModelPickImageAndroidViewViewOnClickListener);
    }
    if ((dirtyFlags & 0x7L) != 0) {

      // TextViewBindingAdapter.setText returns early when the content already matches, which stops
      // this push and the write-back in onChange from feeding each other.
      TextViewBindingAdapter.setText(this.input, viewModelTextGet);
    }
    if ((dirtyFlags & 0x4L) != 0) {

      // Only a full refresh (0x4) installs the watcher, so it is added once after invalidateAll
      // rather than on every text change.
      TextViewBindingAdapter.setTextWatcher(this.input, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, inputandroidTextAttrChanged);
    }
  }

  /* flag mapping
      flag 0 (0x1L): viewModel.text
      flag 1 (0x2L): viewModel
      flag 2 (0x4L): null
    flag mapping end*/
  public static class PositiveClickListener implements android.view.View.OnClickListener{
    private OcrViewModel value;
    public PositiveClickListener setValue(OcrViewModel value) {
      this.value = value;
      // Returns null for a null view model so that no listener gets set; otherwise it returns
      // itself for reuse.
      return (value == null) ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
        // When attached by executeBindings, value is non-null, since setValue is only called there
        // with a view model.
        value.requestPermissionAndGenerate(arg0);
    }
  }
  public static class NegativeClickListener implements android.view.View.OnClickListener{
    private OcrViewModel value;
    public NegativeClickListener setValue(OcrViewModel value) {
      this.value = value;
      return (value == null) ? null : this;
    }
    @Override
    public void onClick(android.view.View arg0) {
        value.pickImage(arg0);
    }
  }
}
