package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

/**
 * Stand-in for Facebook App Events' logger (facebook-core is served only as an .aar that needs
 * manifest-merged start-up): it sends nothing, but prints each event and keeps it in EVENTS.
 */
public class AppEventsLogger {

    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        keep(eventName + " " + parameters);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        keep("purchase " + purchaseAmount + " " + currency.getCurrencyCode() + " " + parameters);
    }

    private static void keep(String event) {
        System.out.println("AppEventsLogger: " + event);
        EVENTS.add(event);
    }
}
