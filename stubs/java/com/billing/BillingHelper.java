// Stand-in for in-app billing (not rebuilt here): written from its callers; it always answers unpaid.
// The subscription dialog's listener: a list choice picks the SKU, Continue starts the purchase
// flow, Cancel closes the dialog.
package com.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;

import com.billing.util.IabHelper;
import com.jalrovio.drikastrolib.settings.AppSettings;

public class BillingHelper implements DialogInterface.OnClickListener {
    static final int PURCHASE_REQUEST_CODE = 10001;
    private static Activity lastActivity;

    public final Context context;
    public final Activity activity;
    /** The app's licence key: none is held here. */
    public final String base64PublicKey = "";
    public IabHelper iabHelper;
    public BroadcastReceiver broadcastReceiver;
    public boolean hasSubscription;
    public boolean autoRenewing;
    public String currentSku;
    public String firstOptionSku;
    public String secondOptionSku;
    private String chosenSku;

    public BillingHelper(Activity activity) {
        this.activity = activity;
        this.context = activity;
        lastActivity = activity;
    }

    public void startSetup() {
        iabHelper.startSetup(success -> {
            if (success) {
                currentSku = iabHelper.queryOwnedSubscription();
                hasSubscription = currentSku != null;
                autoRenewing = hasSubscription;
                AppSettings.setAdsFree(hasSubscription);
            }
        });
    }

    public static void alert(String message) {
        new AlertDialog.Builder(lastActivity).setMessage(message)
                .setNeutralButton(android.R.string.ok, null).create().show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which >= 0) {
            chosenSku = which == 0 ? firstOptionSku : secondOptionSku;
        } else if (which == DialogInterface.BUTTON_POSITIVE) {
            String sku = chosenSku != null ? chosenSku : firstOptionSku;
            chosenSku = null;
            iabHelper.launchSubscriptionPurchaseFlow(activity, sku, PURCHASE_REQUEST_CODE, purchased -> {
                if (purchased) {
                    hasSubscription = true;
                    autoRenewing = true;
                    currentSku = sku;
                    AppSettings.setAdsFree(true);
                    activity.invalidateOptionsMenu();
                }
            });
        } else {
            chosenSku = null;
            dialog.dismiss();
        }
    }
}
