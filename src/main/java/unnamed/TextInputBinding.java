/*
 * Declares the data-binding base for a text-entry layout: public final references to a positive
 * and a negative button, an EditText and a counter text view, plus a bindable OcrViewModel.
 * TextInputBindingImpl passes the views to the constructor in this order and implements
 * setViewModel.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public abstract class TextInputBinding extends ViewDataBinding {
  @Bindable
  protected OcrViewModel mViewModel;

  public final MaterialButton  positiveButton;

  public final MaterialButton  negativeButton;

  public final EditText  input;

  public final  AppCompatTextView  counter;

  protected TextInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton positiveButton,  MaterialButton negativeButton,  EditText input,  AppCompatTextView counter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.positiveButton = positiveButton;
    this.negativeButton = negativeButton;
    this.input = input;
    this.counter = counter;
  }

  public abstract void setViewModel(OcrViewModel viewModel);

}
