/*
 * Binds the shared list of font groups to a ListView. Each row shows the name and a checkbox that
 * writes the selection back into its item. Fonts that are not default get a delete button: after
 * confirmation it deletes the stored font, removes the item from the list and refreshes. Product
 * rows hide the checkbox and show a buy button instead; it opens a preview dialog with an optional
 * price line and, when confirmed, posts a purchase event on the event bus. The list is the one
 * passed to the constructor, so removals here also change the caller's list.
 */
package com.dalvatia.handwriter.fragments.fonts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.button.MaterialButton;
import com.dalvatia.handwriter.R;
import unnamed.DocumentStore;
import com.dalvatia.handwriter.util.events.PurchaseItemEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class FontsAdapter extends BaseAdapter {
    private final ArrayList<FontGroupItem> mFonts;
    private final LayoutInflater mInflater;
    private FontsModel.requestItemPrice mRequestCoastCallback;

    FontsAdapter(Context context, ArrayList<FontGroupItem> mFonts) {
        this.mFonts = mFonts;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() { return mFonts.size(); }

    @Override
    public Object getItem(int position) { return mFonts.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    /**
     * All rows share this one listener; it finds its item through the checkbox tag, which getView
     * sets to the row position each time a row is bound.
     */
    private final CompoundButton.OnCheckedChangeListener selectionListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { // Срабатывает только при изменении значения чекбокс
            getFontGroup((Integer) buttonView.getTag()).setSelected(isChecked);
        }
    };
    /**
     * Keeps the latest delete confirmation so that a new tap cancels one still open.
     */
    private SweetAlertDialog mDeleteDialog = null;




    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every view state set below is set in both branches of each
        // condition; otherwise a reused row would keep the previous item's visibility.
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(R.layout.font_item, parent, false);
        }

        FontGroupItem p = getFontGroup(position);

        ((TextView) view.findViewById(R.id.fontName)).setText(p.getFontName());

        CheckBox selectBox = view.findViewById(R.id.cbBox);
        // The tag is updated before setChecked so that, on a reused row, the listener fires for
        // the new position: binding position 5 into a row last tagged 3 writes item 5's own value
        // back to item 5 instead of overwriting item 3.
        selectBox.setOnCheckedChangeListener(selectionListener);
        selectBox.setTag(position);
        selectBox.setChecked(p.isSelected());

        final MaterialButton dBtn = view.findViewById(R.id.delete_font_button);
        if (!mFonts.get(position).isDefault()) {
            dBtn.setVisibility(View.VISIBLE);
            dBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDeleteDialog != null) mDeleteDialog.cancel();
                    mDeleteDialog = new SweetAlertDialog(v.getContext(), SweetAlertDialog.WARNING_TYPE);
                    mDeleteDialog.setTitleText(v.getContext().getString(R.string.sure_question));
                    mDeleteDialog.setContentText(v.getContext().getString(R.string.delete_warning));
                    mDeleteDialog.setConfirmText(v.getContext().getString(R.string.delete_dialog_ok));
                    mDeleteDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            // position was captured when the row was bound. Removing shifts later
                            // items down, for example the item at index 3 moves to index 2 after
                            // index 2 is deleted, and notifyDataSetChanged rebinds the rows so
                            // their buttons capture the new positions.
                            DocumentStore.deleteFont(mFonts.get(position).getFontName());
                            mFonts.remove(position);
                            notifyDataSetChanged();
                            sDialog.dismissWithAnimation();
                        }
                    });
                    mDeleteDialog.show();
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the row layout stays the
            // same with or without it.
            dBtn.setVisibility(View.INVISIBLE);
        }

        final MaterialButton buyBtn = view.findViewById(R.id.buyFontBtn);
        // Product entries are also default, so a product row shows the buy button next to an
        // invisible delete button.
        if (mFonts.get(position).isProduct()) {
            buyBtn.setVisibility(View.VISIBLE);
            buyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinearLayout linearLayout = new LinearLayout(v.getContext());
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    ImageView imageView = new ImageView(v.getContext());
                    imageView.setImageResource(mFonts.get(position).getProductInfo().getPreImageId());
                    TextView textView = new TextView(v.getContext());
                    textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    textView.setText(R.string.buy_font_content);
                    linearLayout.addView(imageView);
                    linearLayout.addView(textView);
                    // The price line appears only after a callback has been set through
                    // setCoastCallback.
                    if (mRequestCoastCallback != null) {
                        TextView textView1 = new TextView(v.getContext());
                        textView1.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        // The price is requested synchronously on the main thread while the click
                        // is handled.
                        textView1.setText(mRequestCoastCallback.requestCost(mFonts.get(position).getProductInfo().getId()));
                        linearLayout.addView(textView1);
                    }
                    new SweetAlertDialog(v.getContext(), SweetAlertDialog.NORMAL_TYPE)
                            .setTitleText(mFonts.get(position).getProductInfo().getName())
                            .setConfirmText(v.getContext().getString(R.string.buy_font_dialog_btn))
                            .setCancelText(v.getContext().getString(R.string.open_dialog_cancel))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // Only the product id is posted; the purchase is handled by
                                    // whatever subscribes to PurchaseItemEvent.
                                    EventBus.getDefault().post(new PurchaseItemEvent(mFonts.get(position).getProductInfo().getId()));
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .setCustomView(linearLayout)
                            .show();
                }
            });
            // A product cannot be selected, so its checkbox is hidden.
            selectBox.setVisibility(View.GONE);
        } else {
            selectBox.setVisibility(View.VISIBLE);
            buyBtn.setVisibility(View.GONE);
        }

        return view;
    }

    private FontGroupItem getFontGroup(int position) {
        return ((FontGroupItem) getItem(position));
    }

    public void setCoastCallback(FontsModel.requestItemPrice requestCoastCallback) {
        mRequestCoastCallback = requestCoastCallback;
    }
}
