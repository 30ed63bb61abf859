/*
 * Shows the font list in a RecyclerView with one extra row, an add-font button, after the last
 * font. Each font row gets a name and a checkbox that writes back to the shared FontItem list.
 * Fonts that are not built in also get a delete button behind a confirmation dialog. The buy
 * button first checks network access, then shows a price dialog filled through the billing
 * listener, and on confirm posts a PurchaseItemEvent on the EventBus. The list passed to the
 * constructor is used as is, so removals here change the caller's list too.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.anjlab.android.iab.v3.SkuDetails;
import com.google.android.material.button.MaterialButton;
import com.dalvatia.handwriter.R;
import com.dalvatia.handwriter.main.App;
import com.dalvatia.handwriter.util.events.PurchaseItemEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FontListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied, so the owner sees deletions made here and must call a notify
     * method after changing it.
     */
    private final List<FontItem> fonts;
    private FontStore.BillingHandler billingListener;
    private AddFontViewHolder.OnAddFontListener addFontListener;
    /**
     * Kept so that a new delete confirmation cancels the previous one, leaving at most one open.
     */
    private SweetAlertDialog confirmDialog = null;

    public FontListAdapter(List<FontItem> fontList) {
        this.fonts = fontList;
    }

    @Override
    public int getItemViewType(int position) {
        // The add button takes the position just past the last font, e.g. with 3 fonts position 3
        // gets type 1, while the default type is 0, so the two never clash.
        if (position == fonts.size())
            return 1;
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 is the add button row; any other type is a font row.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_font_button_item, parent, false);
            return new AddFontViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.font_item, parent, false);
            return new FontItem.FontViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddFontViewHolder) {
            bindAddButton((AddFontViewHolder)holder);
        } else {
            FontItem font = fonts.get(position);
            bindFontItem(position, holder.itemView, font);
        }
    }

    private void bindAddButton(AddFontViewHolder holder) {
        // Without a listener the button gets no click handler, so taps do nothing.
        if (addFontListener != null) {
            MaterialButton newFontButton = holder.itemView.findViewById(R.id.newFontButton);
            newFontButton.setOnClickListener(this::onAddFontClick);
        }
    }

    private void onAddFontClick(View view) {
        addFontListener.onAddFont();
    }

    private void bindFontItem(int position, View itemView, FontItem font) {
        TextView fontName = itemView.findViewById(R.id.fontName);
        fontName.setText(font.getName());
        CheckBox cbBox = itemView.findViewById(R.id.cbBox);
        MaterialButton delBtn = itemView.findViewById(R.id.delete_font_button);
        MaterialButton buyBtn = itemView.findViewById(R.id.buyFontBtn);
        // The listener and tag are set before setChecked, so a callback fired by setChecked on a
        // recycled row updates the font at this row's position, not the previous one.
        cbBox.setOnCheckedChangeListener(this::onFontChecked);
        cbBox.setTag(position);
        cbBox.setChecked(font.isActive());
        cbBox.setVisibility(View.VISIBLE);
        delBtn.setVisibility(View.VISIBLE);
        buyBtn.setVisibility(View.VISIBLE);
        // Built-in fonts keep the delete button INVISIBLE rather than GONE, so it still takes up
        // its space in the row.
        if (!fonts.get(position).isBuiltIn())
            delBtn.setOnClickListener((btn) -> confirmDelete(position, btn));
        else
            delBtn.setVisibility(View.INVISIBLE);
        // Ready fonts show the buy button and hide the checkbox; the others show only the
        // checkbox.
        if (fonts.get(position).isReady()) {
            buyBtn.setOnClickListener((btn) -> checkInternetThenBuy(position, btn));
            cbBox.setVisibility(View.GONE);
        } else {
            cbBox.setVisibility(View.VISIBLE);
            buyBtn.setVisibility(View.GONE);
        }

    }

    private void onFontChecked(CompoundButton btn, boolean isChecked) {
        // Reads the position stored by bindFontItem, so the checkbox must be bound before it can
        // change.
        int position = (Integer) btn.getTag();
        fonts.get(position).setChecked(isChecked);
    }

    private void confirmDelete(int position, View btn) {
        if (confirmDialog != null)
            confirmDialog.cancel();
        confirmDialog = new SweetAlertDialog(btn.getContext(), SweetAlertDialog.WARNING_TYPE);
        confirmDialog.setTitleText(btn.getContext().getString(R.string.sure_question));
        confirmDialog.setContentText(btn.getContext().getString(R.string.delete_warning));
        confirmDialog.setConfirmText(btn.getContext().getString(R.string.delete_dialog_ok));
        confirmDialog.setConfirmClickListener((dialog) -> deleteFont(position, dialog));
        confirmDialog.show();
    }

    private void deleteFont(int position, SweetAlertDialog dialog) {
        // Deletes the stored font by name before dropping the item, then refreshes the whole list
        // because every later position shifts by one.
        DocumentStore.deleteFont(fonts.get(position).getName());
        fonts.remove(position);
        notifyDataSetChanged();
        dialog.dismissWithAnimation();
    }

    private void checkInternetThenBuy(int position, View view) {
        // The answer comes back in a callback, so the dialog opens only after the network check
        // replies.
        App.getInstance().getNetworkMonitor().hasInternetAccess((connectionAvailable) -> showBuyDialog(view, position, connectionAvailable));
    }

    private void showBuyDialog(View view, int position, boolean connectionAvailable) {
        if (connectionAvailable) {
            LinearLayout linearLayout = new LinearLayout(view.getContext());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            ImageView img = new ImageView(view.getContext());
            img.setImageResource(fonts.get(position).getFontInfo().getPreviewRes());
            TextView textView = new TextView(view.getContext());
            textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            linearLayout.addView(img);
            linearLayout.addView(textView);
            // Without a billing listener the text stays empty and no price row is added.
            if (billingListener != null) {
                TextView cost = new TextView(view.getContext());
                cost.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                SkuDetails skuDetails = billingListener.requestCost(fonts.get(position).getFontInfo().getId(), false);
                if (skuDetails != null) {
                    // The price is rounded to whole units, e.g. 1.99 with currency USD shows as "2
                    // USD".
                    cost.setText(String.format("%.0f %s", skuDetails.priceValue, skuDetails.currency));
                    linearLayout.addView(cost);
                    textView.setText(String.format("%s\n%s", App.getInstance().getString(R.string.buy_font_content), skuDetails.description));
                } else {
                    // When no price is found an error text is shown, and the confirm button is
                    // still offered.
                    textView.setText(R.string.load_price_error);
                }
            }
            new SweetAlertDialog(view.getContext(), SweetAlertDialog.NORMAL_TYPE)
                    .setTitleText(fonts.get(position).getFontInfo().getName())
                    .setConfirmText(view.getContext().getString(R.string.buy_font_dialog_btn))
                    .setCancelText(view.getContext().getString(R.string.open_dialog_cancel))
                    .setConfirmClickListener((dialog) -> purchaseFont(position, dialog))
                    .setCustomView(linearLayout)
                    .show();
        } else {
            new SweetAlertDialog(view.getContext(), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(R.string.no_internet_title)
                    .setContentText(App.getInstance().getString(R.string.no_internet_content))
                    .show();
        }
    }

    private void purchaseFont(int position, SweetAlertDialog dialog) {
        // Only the font id is sent; the purchase itself is done by whatever subscribes to
        // PurchaseItemEvent.
        EventBus.getDefault().post(new PurchaseItemEvent(fonts.get(position).getFontInfo().getId()));
        dialog.dismissWithAnimation();
    }


    @Override
    public int getItemCount() {
        // One more than the font count for the add button row, so an empty list still shows the
        // button.
        return fonts.size() + 1;
    }

    public void setBillingListener(FontStore.BillingHandler billingListener) {
        this.billingListener = billingListener;
    }

    static class AddFontViewHolder extends RecyclerView.ViewHolder {
        public AddFontViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public interface OnAddFontListener {
            void onAddFont();
        }
    }

    public void setAddFontListener(final AddFontViewHolder.OnAddFontListener listener) {
        this.addFontListener = listener;
    }
}
