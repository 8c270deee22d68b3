/*
 * Tests purchases through DYIAPMgr using HandlerTest's answer and result helpers with BillingStore
 * and PurchaseActivity. Each call gets its own listener id, so results stay apart: an order
 * refunds once, and a query during a pending pay fails.
 */
package com.belbevo.open.dayu;

import static org.junit.Assert.*;

import android.content.Intent;

import com.belbevo.common.DYIAPMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.billing.BillingStore;
import stub.billing.PurchaseActivity;

@RunWith(RobolectricTestRunner.class)
public class DYIAPHandlerDayuTest extends HandlerTest {

    /**
     * Sets the purchase to be paid, starts it, and returns the order id from the PurchaseActivity
     * answer, or null when there was no answer.
     */
    String pay(String product, int listener) {
        BillingStore.setPay(true);
        DYIAPMgr.pay(product, listener);
        Intent data = answer(PurchaseActivity.class);
        return data == null ? null : data.getStringExtra(PurchaseActivity.EXTRA_ORDER_ID);
    }

    @Test
    public void initConnectsToBilling() {
        DYIAPMgr.init("", 1);
        assertTrue(result(1).contains("EVENT_INIT_SUCC"));
    }

    @Test
    public void payReturnsPurchase() {
        String order = pay("gem100", 2);
        String s = result(2);
        assertTrue(s.contains("EVENT_PAY_SUCC"));
        assertTrue(s.contains(order) && s.contains("gem100") && s.contains("token"));
    }

    @Test
    public void queryListsHeldPurchases() {
        DYIAPMgr.init("", 1);
        String order = pay("gem5", 2);
        DYIAPMgr.query("", 3);
        String s = result(3);
        assertTrue(s.contains("EVENT_QUERY_SUCC") && s.contains(order));
    }

    @Test
    public void refundTakesPurchaseBackOnce() {
        String order = pay("gem5", 2);
        DYIAPMgr.refund(order, 3);
        assertTrue(result(3).contains("EVENT_REFUND_SUCC"));
        DYIAPMgr.refund(order, 4);
        assertTrue(result(4).contains("EVENT_REFUND_FAIL"));
    }

    @Test
    public void unpaidFailsAndCallWhilePayPendingFails() {
        // With paying turned off, the query made while the pay is still pending fails. The
        // purchase activity gives no answer, and the pay then reports EVENT_PAY_FAIL.
        BillingStore.setPay(false);
        DYIAPMgr.pay("gem5", 5);
        DYIAPMgr.query("", 6);
        assertTrue(result(6).contains("EVENT_QUERY_FAIL"));
        assertNull(answer(PurchaseActivity.class));
        assertTrue(result(5).contains("EVENT_PAY_FAIL"));
    }
}
