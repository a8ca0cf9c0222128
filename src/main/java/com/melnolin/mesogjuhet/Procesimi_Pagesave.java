package com.melnolin.mesogjuhet;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;

/**
 * Processes a bought coin pack once its coins are credited: consumes the purchase, so that the
 * same pack can be bought again.
 */
public class Procesimi_Pagesave {

    public Procesimi_Pagesave() {
    }

    public void fshi_purchase(Purchase purchase, BillingClient billingClient) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        // Only the purchase token is needed. The callback is empty, so the outcome of the consume
        // is not passed on.
        billingClient.consumeAsync(consumeParams, (billingResult, purchaseToken) -> { });
    }
}
