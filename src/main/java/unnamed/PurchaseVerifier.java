/*
 * Posts the purchase data and signature as a URL-encoded form on a new thread and maps the reply
 * body to a Boolean. onStart runs on the calling thread before the request. onResult or onError
 * run on the worker thread, so callers must switch threads for any UI work.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Sends a purchase's data and signature to the verification server, off the main thread, and
 * hands its answer ("true" or "false") to the callback. The system property
 * handwriter.verification.url, when set, replaces the given server address.
 */
public class PurchaseVerifier {
    public static final String URL_PROPERTY = "handwriter.verification.url";

    private final String url;
    private final String purchaseData;
    private final String signature;
    private final VerificationCallback callback;

    public PurchaseVerifier(String url, String purchaseData, String signature, VerificationCallback callback) {
        this.url = System.getProperty(URL_PROPERTY, url);
        this.purchaseData = purchaseData;
        this.signature = signature;
        this.callback = callback;
    }

    public void execute() {
        callback.onStart();
        new Thread(() -> {
            try {
                String answer = post().trim();
                // Trims the body, then ignores case. Any body other than true or false yields null
                // rather than an error.
                callback.onResult(answer.equalsIgnoreCase("true") ? Boolean.TRUE
                        : answer.equalsIgnoreCase("false") ? Boolean.FALSE : null);
            } catch (Exception e) {
                // Network failures, timeouts and non-200 codes all arrive here.
                callback.onError(e);
            }
        }).start();
    }

    private String post() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Allows 15 seconds for connecting and 15 for reading, so a stalled server ends in
            // onError.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // URLEncoder turns spaces into + and escapes & and =, so the values cannot break the
            // form fields.
            String body = "data=" + URLEncoder.encode(purchaseData, "UTF-8")
                    + "&signature=" + URLEncoder.encode(signature, "UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200, including other 2xx codes, is treated as a failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IOException("Verification server answered " + connection.getResponseCode());
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream answer = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1)
                    answer.write(buffer, 0, read);
                // Decodes the bytes only after all are read, so a multi-byte UTF-8 character split
                // across buffer reads stays intact.
                return answer.toString("UTF-8");
            }
        } finally {
            // Runs after success or failure, so the connection is released on every path.
            connection.disconnect();
        }
    }
}
