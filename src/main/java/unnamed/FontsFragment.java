/*
 * Hosts the font list and subscription screen: onCreateView builds a FontViewModel from the
 * activity-wide font store and binds it to the layout, onViewCreated attaches the adapter and
 * refreshes the view model's state on a background thread, and the view model receives EventBus
 * events only between onStart and onStop. The two static helpers set a subscription date text and
 * a button label from purchase and price data.
 */
package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.material.button.MaterialButton;
import com.dalvatia.handwriter.R;
import com.dalvatia.handwriter.main.MainViewModel;
import com.dalvatia.handwriter.util.FontsFactory;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class FontsFragment extends Fragment {
    private FontViewModel viewModel;
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MainViewModel mainViewModel = new ViewModelProvider(requireActivity()).get(MainViewModel.class);
        // The factory injects the font store taken from the activity-scoped MainViewModel, while
        // the FontViewModel itself is scoped to this fragment.
        viewModel = new ViewModelProvider(this, new FontsFactory(mainViewModel.getServices().getFontStore()))
                .get(FontViewModel.class);
        FontsSubscriptionBinding binding = DataBindingUtil.inflate(inflater, R.layout.fonts_fragment, container, false);
        binding.setViewModel(viewModel);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupList(view);

        // the subscription state, whose price is asked of billing, off the main thread
        new Thread(() -> loadFonts()).start();
    }

    private void loadFonts() {
        viewModel.updateState();
    }

    private void setupList(View root) {
        // The list is found through the activity's view hierarchy; root is only passed on to the
        // view model's adapter.
        RecyclerView fontsListView = requireActivity().findViewById(R.id.fontsList);
        fontsListView.setAdapter(viewModel.getAdapter(root));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with the unregister in onStop, so events reach the view model
        // only while the fragment is started.
        EventBus.getDefault().register(this.viewModel);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this.viewModel);
    }

    public static void bindSubscriptionDate(TextView textView, TransactionDetails transactionDetails) {
        if (transactionDetails == null) {
            textView.setText(R.string.fonts_hw_subscription_benefits);
        } else {
            // The expiry is one calendar month after purchase; Calendar clamps the day, so a
            // purchase on 31 January expires on the last day of February.
            Date subscribedDate = transactionDetails.purchaseInfo.purchaseData.purchaseTime;
            Calendar cal = Calendar.getInstance();
            cal.setTime(subscribedDate);
            cal.add(Calendar.MONTH, 1);

            Date expireDate = cal.getTime();
            textView.setText(String.format("%s - %s", subscribedDate.toString(), expireDate.toString()));

            // The text turns red once the current time is past the computed expiry.
            if (new Date().after(expireDate)) {
                textView.setTextColor(Color.RED);
            }
        }
    }

    /**
     * An existing transaction takes precedence over price details; when the state holds neither,
     * the label is left as it was.
     */
    public static void bindSubscriptionButton(MaterialButton button, FontViewModel.FontViewState vState) {
        if (vState == null) {
            button.setText(R.string.subscription_button);
        } else if (vState.transaction != null) {
            button.setText(R.string.unsubscription_button);
        } else if (vState.skuDetails != null) {
            button.setText(R.string.subscription_button);
            // Appends the price rounded to whole units, so priceValue 4.99 with currency EUR gives
            // the label followed by (5 EUR).
            button.setText(String.format("%s (%.0f %s)", button.getText(), vState.skuDetails.priceValue, vState.skuDetails.currency));
        }
    }
}
