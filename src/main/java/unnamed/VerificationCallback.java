package unnamed;

/**
 * Told about a purchase verification: onResult gets the server's verdict (null when the answer is
 * neither true nor false), onError a failed request.
 */
public interface VerificationCallback {
    void onStart();

    void onResult(Boolean result);

    void onError(Exception error);
}
