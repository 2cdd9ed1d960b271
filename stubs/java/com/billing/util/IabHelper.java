// Stand-in for in-app billing (not rebuilt here): written from its callers; it always answers unpaid.
// The store: setup succeeds, subscriptions are supported, no purchase is held, and a purchase
// flow ends without a purchase.
package com.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class IabHelper {
    /** The subscription the store holds for this user; none here. */
    public static String ownedSku;

    public boolean debugLogging;
    public final Object asyncLock = new Object();
    public boolean asyncInProgress;
    public boolean disposeAfterAsync;
    public boolean subscriptionsSupported;
    private boolean disposed;
    private int purchaseRequestCode = -1;
    private PurchaseListener purchaseListener;

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void checkNotDisposed() {
        if (disposed) {
            throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
        }
    }

    public void logDebug(String message) {
        if (debugLogging) {
            Log.d("IabHelper", message);
        }
    }

    public void dispose() throws IabException {
        synchronized (asyncLock) {
            if (asyncInProgress) {
                throw new IabException("Can't dispose because an async operation is in progress.");
            }
        }
        disposed = true;
    }

    /** Connects to the store; reports whether setup succeeded. */
    public void startSetup(SetupListener listener) {
        checkNotDisposed();
        subscriptionsSupported = true;
        logDebug("Billing setup finished.");
        listener.onSetupFinished(true);
    }

    /** The held subscription's SKU, or null. */
    public String queryOwnedSubscription() {
        checkNotDisposed();
        return ownedSku;
    }

    public void launchSubscriptionPurchaseFlow(Activity activity, String sku, int requestCode,
                                               PurchaseListener listener) {
        checkNotDisposed();
        synchronized (asyncLock) {
            asyncInProgress = true;
        }
        purchaseRequestCode = requestCode;
        purchaseListener = listener;
        logDebug("Purchase flow for " + sku);
        // No store can be reached, so the flow comes back as a cancelled purchase.
        handleActivityResult(requestCode, Activity.RESULT_CANCELED, null);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != purchaseRequestCode) {
            return false;
        }
        purchaseRequestCode = -1;
        synchronized (asyncLock) {
            asyncInProgress = false;
        }
        logDebug("Purchase result " + resultCode + ": no purchase.");
        purchaseListener.onPurchaseFinished(false);
        if (disposeAfterAsync) {
            disposed = true;
        }
        return true;
    }

    public interface SetupListener {
        void onSetupFinished(boolean success);
    }

    public interface PurchaseListener {
        void onPurchaseFinished(boolean purchased);
    }

    public static class IabException extends Exception {
        public IabException(String message) {
            super(message);
        }
    }
}
