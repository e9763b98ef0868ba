/*
 * Carries one purchase's amount, currency, extra Bundle and metadata as fields fixed at
 * construction.
 */
package app.auth.util;

import app.purchase.PurchaseMetadata;

import android.os.Bundle;

import java.math.BigDecimal;
import java.util.Currency;

public final class PurchaseEvent {
    public final BigDecimal amount;
    public final Currency currency;
    public final Bundle extras;
    public final PurchaseMetadata metadata;

    /**
     * Stores the arguments as given, with no null or range checks, and the Bundle itself stays
     * mutable.
     */
    public PurchaseEvent(BigDecimal amount, Currency currency, Bundle extras, PurchaseMetadata metadata) {
        this.amount = amount;
        this.currency = currency;
        this.extras = extras;
        this.metadata = metadata;
    }
}
