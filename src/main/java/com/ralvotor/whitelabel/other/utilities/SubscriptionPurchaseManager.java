/*
 * Runs a single-plan Google Play purchase alongside the app's subscription backend.
 * initSubscription first registers a transaction with the server and stores its reference ID. Only
 * when that succeeds does startBillingSetup connect the billing client, which looks up the plan's
 * product details and launches the purchase flow. Play reports results to onPurchasesUpdated,
 * which consumes each purchase and, once consumption succeeds, verifies it with the server and
 * fetches the user. A user cancel, a service disconnect or a failed consume each call
 * cancelSubscription with the stored reference. The context must be an Activity, because the
 * snackbars and the billing flow cast it.
 */
package com.ralvotor.whitelabel.other.utilities;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.ralvotor.whitelabel.entity.AppConfiguration;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.ssologin.SsoLoginHelper;
import com.google.android.material.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import network.RequestManager;
import logging.AppLog;

public class SubscriptionPurchaseManager implements PurchasesUpdatedListener {
    private final Context context;
    /**
     * Server transaction reference, set by initSubscription and sent with the cancel and verify
     * calls. It is still empty if cancel runs before init has succeeded.
     */
    private String txnRefId = "";
    /**
     * Null until startBillingSetup runs. consumePurchase and loadSkuDetails both use it, so they
     * depend on setup having happened first.
     */
    private BillingClient billingClient;
    String sessionKey;
    private String planKey;

    public SubscriptionPurchaseManager(Context context, String sessionKey, String planKey) {
        this.context = context;
        this.sessionKey = sessionKey;
        this.planKey = planKey;
    }

    /**
     * Consumption is asynchronous. The purchase is captured in the lambda so that the callback
     * verifies the same purchase.
     */
    private void consumePurchase(Purchase purchase) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        ConsumeResponseListener listener = (billingResult, s) -> onConsumeResponse(purchase, billingResult, s);
        billingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * Logs the failure and shows a fixed support message in an indefinite snackbar, which stays
     * until the user taps OK.
     */
    private void showPaymentError() {
        AppLog.error("IAP", "paperhub api failed");
        Snackbar snackbar3 = Snackbar.make(((Activity) context).findViewById(android.R.id.content),
                "There is some error in capturing payment at our end.Please contact us at helpdesk@mail.example.",
                Snackbar.LENGTH_INDEFINITE);
        snackbar3.setAction("OK", v -> snackbar3.dismiss());
        // This R is the Material library's resources, which hold the snackbar's text view. Raising
        // its line limit to 3 lets longer messages show in full.
        TextView textView = snackbar3.getView().findViewById(R.id.snackbar_text);
        textView.setMaxLines(3);
        snackbar3.show();
    }

    /**
     * Uses the same indefinite snackbar layout as showPaymentError, but with the caller's text. It
     * is used for network error messages.
     */
    private void showMessage(String msg) {
        Snackbar snackbar3 = Snackbar.make(((Activity) context).findViewById(android.R.id.content),
                msg,
                Snackbar.LENGTH_INDEFINITE);
        snackbar3.setAction("OK", v -> snackbar3.dismiss());
        TextView textView = snackbar3.getView().findViewById(R.id.snackbar_text);
        textView.setMaxLines(3);
        snackbar3.show();
    }

    /**
     * Code 0 moves on to server verification of the same purchase. Any other code shows Play's
     * debug message in a snackbar and cancels the server transaction.
     */
    private void onConsumeResponse(Purchase purchase, BillingResult billingResult, String s) {
        AppLog.error("IAP", "ConsumeResponseListener- " + billingResult.getResponseCode());
        String msg = billingResult.getDebugMessage();
        AppLog.error("IAP", "ConsumeResponseListener- " + msg);
        // response code 0 means success
        if (billingResult.getResponseCode() == 0) {
            verifySubscription(purchase);
            AppLog.error("IAP", "ConsumeResponseListener success");
        } else {
            AppLog.error("IAP", "ConsumeResponseListener failed");
            Snackbar snackbar2 = Snackbar.make(((Activity) context).findViewById(android.R.id.content),
                    msg,
                    Snackbar.LENGTH_INDEFINITE);
            snackbar2.setAction("OK", v -> snackbar2.dismiss());
            snackbar2.show();
            cancelSubscription();
        }
    }

    /**
     * Queries the single plan key as an in-app product. When the query returns code 0 and at least
     * one result, it launches the purchase flow for the first entry. An empty list or a non-zero
     * code ends the chain here, with no cancel call.
     */
    private void loadSkuDetails() {
        AppLog.debug("IAP", "loadInAppSubscriptionSKU()");
        List<String> skuList = new ArrayList<>();
        skuList.add(planKey);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType("inapp");
        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult responseCode, List<SkuDetails> skuDetailsList) {
                AppLog.debug("IAP", "onSkuDetailsResponse " + responseCode.getResponseCode());
                AppLog.debug("IAP", "onSkuDetailsResponse " + skuDetailsList);
                if (responseCode.getResponseCode() == 0) {
                    if (!skuDetailsList.isEmpty()) {
                        SkuDetails skuDetails = skuDetailsList.get(0);
                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                        // launchBillingFlow needs an Activity, hence the cast of the stored
                        // context. The outcome arrives later in onPurchasesUpdated.
                        billingClient.launchBillingFlow((Activity) context, billingFlowParams);
                    }
                }
            }
        });
    }

    /**
     * Code 0 with a non-null list consumes every non-null purchase. Code 1 cancels the server
     * transaction. Any other code is not handled here.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        if (billingResult.getResponseCode() == 0 && list != null) {
            for (Purchase purchase : list) {
                if (purchase != null) {
                    consumePurchase(purchase);
                    AppLog.error("IAP", "onPurchasesUpdated- " + purchase.getPurchaseToken());
                }
            }
        } else if (billingResult.getResponseCode() == 1) {
            // response code 1: the user cancelled the purchase
            AppLog.error("IAP", "onPurchasesUpdated- " + "User Cancelled");
            AppLog.error("IAP", "onPurchasesUpdated- " + billingResult.getDebugMessage());
            cancelSubscription();
        }
    }

    /**
     * Posts the session key and the stored transaction reference to the cancel endpoint. The
     * result is only logged and nothing is shown to the user.
     */
    public void cancelSubscription() {

        String url = AppConfiguration.API_BASE_STAGING + "v3/subscription/cancel";
        HashMap<String, String> paramsApi = new HashMap<>();
        paramsApi.put("session_key", sessionKey);
        paramsApi.put("txn_ref_id", txnRefId);

        // Only the parameter names are logged, not their values.
        AppLog.debug("IAP", "paramsApi- " + paramsApi.keySet());

        RequestManager.getInstance(context).postRequest(url, paramsApi, new RequestManager.ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response != null) {
                    AppLog.debug("IAP", "$response- " + response);
                    // optBoolean gives false when status is absent, so a response without it
                    // counts as a failure.
                    if (response.optBoolean("status")) {
                        AppLog.error("IAP", "paperhub cancel api sucsess");
                    } else {
                        AppLog.error("IAP", "paperhub cancel api failed");
                    }
                } else {
                    AppLog.error("IAP", "paperhub cancel api failed");
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (error != null && error.getMessage() != null) {
                    AppLog.error("IAP", "paperhub cancel api failed- " + error.getMessage());
                } else {
                    AppLog.error("IAP", "paperhub cancel api failed");
                }

            }
        });
    }

    /**
     * Builds the billing client with this object as its purchase listener. Product loading waits
     * for a setup result of code 0, and any other setup code does nothing. A later disconnect
     * cancels the server transaction.
     */
    public void startBillingSetup() {
        billingClient = BillingClient.newBuilder(context)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == 0) {
                    AppLog.error("IAP", "Setup Billing Done");
                    loadSkuDetails();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                AppLog.error("IAP", "onBillingServiceDisconnected");
                cancelSubscription();
            }
        });
    }

    /**
     * First step of the flow: registers the purchase with the server, sending the session, the
     * plan, a fixed price string, the package name and the website key. A true status with a
     * non-empty txn_ref_id stores the ID and starts billing. Any other response shows the payment
     * error, and a network error shows its own message when it has one.
     */
    public void initSubscription() {

        String url = AppConfiguration.API_BASE_STAGING + "v3/subscription/init";
        HashMap<String, String> paramsApi = new HashMap<>();
        paramsApi.put("session_key", sessionKey);
        paramsApi.put("payment_gateway", "google-play-in-app-purchase");
        paramsApi.put("plan_key", planKey);
        paramsApi.put("plan_price", "118");
        paramsApi.put("app_package", context.getPackageName());
        paramsApi.put("token", AppConfiguration.getInstance().websiteKey);

        AppLog.debug("IAP", "paramsApi- " + paramsApi.keySet());

        RequestManager.getInstance(context).postRequest(url, paramsApi, new RequestManager.ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response != null) {
                    AppLog.debug("IAP", "$response- " + response);
                    if (response.optBoolean("status")) {
                        JSONObject data = response.optJSONObject("data");
                        // optString returns an empty string for a missing field, and that case is
                        // rejected by the isNonEmpty check.
                        if (data != null && Helper.isNonEmpty(data.optString("txn_ref_id"))) {
                            txnRefId = data.optString("txn_ref_id");
                            startBillingSetup();
                        } else {
                            showPaymentError();
                        }
                    } else {
                        showPaymentError();
                    }
                } else {
                    showPaymentError();
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (error != null && error.getMessage() != null) {
                    showMessage(error.getMessage());
                } else {
                    showPaymentError();
                }
            }
        });
    }

    /**
     * Called after a successful consume. It sends the purchase token and the stored transaction
     * reference to the verify endpoint. On a true status it fetches the user through
     * SsoLoginHelper and then checks UserSession for an active subscriber before showing the
     * success toast and opening the home screen.
     */
    public void verifySubscription(Purchase purchase) {

        String url = AppConfiguration.API_BASE_STAGING + "v3/subscription/verify";
        HashMap<String, String> paramsApi = new HashMap<>();
        paramsApi.put("session_key", sessionKey);
        paramsApi.put("token", AppConfiguration.getInstance().websiteKey);
        paramsApi.put("plan_key", planKey);
        paramsApi.put("purchase_token", purchase.getPurchaseToken());
        paramsApi.put("environment", "live");
        paramsApi.put("app_package", context.getPackageName());
        paramsApi.put("txn_ref_id", txnRefId);

        AppLog.debug("IAP", "paramsApi- " + paramsApi.keySet());

        RequestManager.getInstance(context).postRequest(url, paramsApi, new RequestManager.ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                if (response != null) {
                    AppLog.debug("IAP", "$response- " + response);
                    if (response.optBoolean("status")) {
                        AppLog.debug("IAP", "status true-  ");

                        SsoLoginHelper helper = new SsoLoginHelper(context, new SsoLoginHelper.SsoCallback() {
                            @Override
                            public void onSuccess2(JSONObject userData, String userMessage) {
                                AppLog.debug("IAP - user detail", "$response- " + String.valueOf(response));
                                // Tests the verify response from the enclosing callback, not
                                // userData.
                                if (response.optBoolean("status")) {
                                    UserSession userSession = new UserSession(context);
                                    // Success is judged by the stored session state. If the
                                    // session does not report an active subscriber after the
                                    // fetch, the user sees the payment error.
                                    if (userSession.isActiveSubscriber()) {
                                        Toast.makeText(context, "You have successfully purchased Ad free subscription", Toast.LENGTH_LONG).show();
                                        Helper.openHomeScreen(context);
                                    } else {
                                        showPaymentError();
                                    }
                                } else {
                                    showPaymentError();
                                }

                            }

                            @Override
                            public void onError2(VolleyError error, String userMessage) {
                                showPaymentError();
                            }
                        });
                        // fetchUser starts the user request, and the callbacks above run when it
                        // completes.
                        helper.fetchUser();
                    } else {
                        // A false status, like a null response below, is only logged. The user
                        // sees no message and no cancel call is made.
                        AppLog.debug("IAP", "status false-  ");
                    }
                } else {
                    AppLog.debug("IAP", "$response- null ");
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (error != null && error.getMessage() != null) {
                    showMessage(error.getMessage());
                } else {
                    showPaymentError();
                }
            }
        });
    }
}
