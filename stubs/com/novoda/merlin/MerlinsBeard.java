// Stand-in for MerlinsBeard of the Merlin network library (com.novoda.merlin, not
// served here). The real one pings a server to confirm internet access; this one
// answers from the system's connectivity state only and makes no network traffic.
package com.novoda.merlin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public class MerlinsBeard {

    public interface InternetAccessCallback {
        void onResult(boolean hasAccess);
    }

    public static class Builder {
        public MerlinsBeard build(Context context) {
            return new MerlinsBeard(context.getApplicationContext());
        }
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private MerlinsBeard(Context context) {
        this.context = context;
    }

    /** The answer is delivered on the main thread. */
    public void hasInternetAccess(final InternetAccessCallback callback) {
        final boolean hasAccess = isConnectedToInternet();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(hasAccess);
            }
        });
    }

    private boolean isConnectedToInternet() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null)
            return false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = manager.getActiveNetwork();
            if (network == null)
                return false;
            NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
