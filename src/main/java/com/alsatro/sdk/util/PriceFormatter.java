package com.alsatro.sdk.util;

import java.math.BigDecimal;

/**
 * Formats a bid price for the ${AUCTION_PRICE} macro: plain decimal, no exponent, no trailing
 * zeros. Unparsable input comes back as given.
 */
public class PriceFormatter {
    public static String format(String price) {
        try {
            return new BigDecimal(price).stripTrailingZeros().toPlainString();
        } catch (Throwable e) {
            return price;
        }
    }

    public static String formatPrice(String price) {
        return format(price);
    }
}
