/*
 * Interface with one callback for success and one for failure with a reason.
 */
package ads;

public interface ErrorCallback {
    void onSuccess();

    void onFailure(String reason);
}
