/*
 * Base binding type for the font subscription layout. The constructor stores the font list,
 * subscribe button, subscription card, price text and title found in the inflated layout. The view
 * model sits in a bindable field that subclasses fill through the abstract setViewModel and use to
 * update those views.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

public abstract class FontsSubscriptionBinding extends ViewDataBinding {
    public final RecyclerView fontsList;
    public final MaterialButton subscribeButton;
    public final CardView subscriptionCard;
    public final TextView priceText;
    public final AppCompatTextView subscriptionTitle;
    @Bindable
    protected FontViewModel viewModel;
    protected FontsSubscriptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RecyclerView fontsList, MaterialButton subscribeButton, CardView fontsSubscriptionCard,
            TextView priceText, AppCompatTextView fontsSubscriptionTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fontsList = fontsList;
        this.subscribeButton = subscribeButton;
        this.subscriptionCard = fontsSubscriptionCard;
        this.priceText = priceText;
        this.subscriptionTitle = fontsSubscriptionTitle;
    }

    public abstract void setViewModel(FontViewModel viewModel);
}
