/*
 * Connects the engine's payment calls to a billing store, one request at a time. Each public call
 * stores the engine's listener id, or fails at once when another request is pending, then runs the
 * matching do-method on the UI thread through DYThreadHelper by name. The do-method reports to
 * DYIAPMgr with the stored id and resets it to -1; only pay waits for onActivityResult before
 * resetting.
 */
package com.belbevo.open.dayu;

import android.app.Activity;
import android.content.Intent;

import com.belbevo.common.BelbeVo;
import com.belbevo.common.DYIAPMgr;
import com.belbevo.common.DYThreadHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import stub.billing.BillingStore;
import stub.billing.PurchaseActivity;

/**
 * Payment handler on Google Play billing. pay takes the product id as its param and refund the
 * order id; purchases are reported as JSON {orderId, productId, token}.
 */
public class DYIAPHandlerDayu implements DYIAPMgr.DYIAPHandler {

    private static DYIAPHandlerDayu mInstance = null;
    /**
     * -1 means idle. Any other value is the listener id of the single pending request, and each
     * finished request sets it back to -1.
     */
    private int mListener = -1;

    public static DYIAPHandlerDayu getInstance() {
        if (mInstance == null) {
            mInstance = new DYIAPHandlerDayu();
        }
        return mInstance;
    }

    public void init(String param, int listener) {
        // A busy handler fails the new call with that call's own listener id and leaves the
        // pending request untouched.
        if (mListener != -1) {
            DYIAPMgr.onInitFail(param, listener);
            return;
        }
        mListener = listener;
        // The do-methods are looked up by name. If one is renamed, the lookup fails,
        // DYThreadHelper only logs it, and mListener stays set.
        DYThreadHelper.runOnUIThread(mInstance, "doInit", param);
    }

    public void doInit(String param) {
        if (BillingStore.connect(BelbeVo.theActivity)) {
            DYIAPMgr.onInitSucc(param, mListener);
        } else {
            DYIAPMgr.onInitFail(param, mListener);
        }
        mListener = -1;
    }

    public void pay(String param, int listener) {
        if (mListener != -1) {
            DYIAPMgr.onPayFail(param, listener);
            return;
        }
        mListener = listener;
        DYThreadHelper.runOnUIThread(mInstance, "doPay", param);
    }

    /**
     * The listener stays pending until the purchase screen answers in onActivityResult.
     */
    public void doPay(String param) {
        Intent intent = new Intent(BelbeVo.theActivity, PurchaseActivity.class);
        intent.putExtra(PurchaseActivity.EXTRA_PRODUCT_ID, param);
        // onActivityResult matches this request code to pick this answer out of the activity's
        // results.
        BelbeVo.theActivity.startActivityForResult(intent, BelbeVo.REQUEST_CODE_GET_GOOGLE_PAY_IAB);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored and leave the pending pay in place.
        if (requestCode != BelbeVo.REQUEST_CODE_GET_GOOGLE_PAY_IAB) {
            return;
        }
        // A cancel, an error code or missing data all report a pay failure with an empty param.
        if (resultCode == Activity.RESULT_OK && data != null) {
            JSONObject jObj = new JSONObject();
            try {
                jObj.put("orderId", data.getStringExtra(PurchaseActivity.EXTRA_ORDER_ID));
                jObj.put("productId", data.getStringExtra(PurchaseActivity.EXTRA_PRODUCT_ID));
                jObj.put("token", data.getStringExtra(PurchaseActivity.EXTRA_TOKEN));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // An example body is {"orderId":"o1","productId":"p1","token":"t1"}. An absent extra
            // leaves its key out, because JSONObject.put with a null value removes the key.
            DYIAPMgr.onPaySucc(jObj.toString(), mListener);
        } else {
            DYIAPMgr.onPayFail("", mListener);
        }
        mListener = -1;
    }

    public void query(String param, int listener) {
        if (mListener != -1) {
            DYIAPMgr.onQueryFail(param, listener);
            return;
        }
        mListener = listener;
        DYThreadHelper.runOnUIThread(mInstance, "doQuery", param);
    }

    public void doQuery(String param) {
        List<BillingStore.Purchase> purchases = BillingStore.queryPurchases();
        // null from the store means the query failed. An empty list still succeeds with "[]".
        if (purchases == null) {
            DYIAPMgr.onQueryFail(param, mListener);
        } else {
            JSONArray jArr = new JSONArray();
            try {
                for (BillingStore.Purchase p : purchases) {
                    JSONObject jObj = new JSONObject();
                    jObj.put("orderId", p.orderId);
                    jObj.put("productId", p.productId);
                    jObj.put("token", p.token);
                    jArr.put(jObj);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DYIAPMgr.onQuerySucc(jArr.toString(), mListener);
        }
        mListener = -1;
    }

    public void refund(String param, int listener) {
        if (mListener != -1) {
            DYIAPMgr.onRefundFail(param, listener);
            return;
        }
        mListener = listener;
        DYThreadHelper.runOnUIThread(mInstance, "doRefund", param);
    }

    public void doRefund(String param) {
        if (BillingStore.refund(param)) {
            DYIAPMgr.onRefundSucc(param, mListener);
        } else {
            DYIAPMgr.onRefundFail(param, mListener);
        }
        mListener = -1;
    }
}
