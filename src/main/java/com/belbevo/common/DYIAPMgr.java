/*
 * Static entry point for in-app purchases: init, pay, query and refund go to one handler chosen
 * when the class loads. The handler reports each result through the matching on...Succ or
 * on...Fail method. Each of these posts an event such as EVENT_PAY_SUCC through
 * DYCommon.notifyScriptListener, so script callbacks get false as popInvoke's second argument.
 * DYIAPHandlerDemo shows the handler contract: store the listener id, finish the work on the UI
 * thread, then report with that id and free the slot.
 */
package com.belbevo.common;

import com.belbevo.open.dayu.DYIAPHandlerDayu;

public class DYIAPMgr {

    /**
     * When this is null, every request is dropped and no callback fires.
     */
    private static DYIAPHandler mIapHandler = DYIAPHandlerDayu.getInstance();

    public interface DYIAPHandler {
        void init(String param, int listener);
        void pay(String param, int listener);
        void query(String param, int listener);
        void refund(String param, int listener);
    }

    public static void init(String param, int listener) {
        if (mIapHandler != null) {
            mIapHandler.init(param, listener);
        }
    }

    public static void pay(String param, int listener) {
        if (mIapHandler != null) {
            mIapHandler.pay(param, listener);
        }
    }

    public static void query(String param, int listener) {
        if (mIapHandler != null) {
            mIapHandler.query(param, listener);
        }
    }

    public static void refund(String param, int listener) {
        if (mIapHandler != null) {
            mIapHandler.refund(param, listener);
        }
    }

    /**
     * A listener of -1 makes each of these notifiers do nothing, because notifyScriptListener
     * returns early.
     */
    public static void onInitSucc(String param, int listener) {
        DYCommon.notifyScriptListener("EVENT_INIT_SUCC", param, listener);
    }

    public static void onInitFail(String param, int listener) {
        DYCommon.notifyScriptListener("EVENT_INIT_FAIL", param, listener);
    }

    public static void onPaySucc(String param, int listener) {
        DYCommon.notifyScriptListener("EVENT_PAY_SUCC", param, listener);
    }

    public static void onPayFail(String param, int listener) {
        DYCommon.notifyScriptListener("EVENT_PAY_FAIL", param, listener);
    }

    public static void onQuerySucc(String param, int listener) {
        DYCommon.notifyScriptListener("EVENT_QUERY_SUCC", param, listener);
    }

    public static void onQueryFail(String param, int listener) {
        DYCommon.notifyScriptListener("EVENT_QUERY_FAIL", param, listener);

    }

    public static void onRefundSucc(String param, int listener) {
        DYCommon.notifyScriptListener("EVENT_REFUND_SUCC", param, listener);
    }

    public static void onRefundFail(String param, int listener) {
       DYCommon.notifyScriptListener("EVENT_REFUND_FAIL", param, listener);
    }

    private static class DYIAPHandlerDemo implements DYIAPHandler {

        private static DYIAPHandlerDemo mInstance = null;
        /**
         * One slot shared by all four operations, where -1 means idle. While any operation is
         * pending, a new init, pay, query or refund fails at once with its own listener. For
         * example, a pay during a pending query gets EVENT_PAY_FAIL.
         */
        private int mListener = -1;

        public static DYIAPHandlerDemo getInstance() {
            if (mInstance == null) {
                mInstance = new DYIAPHandlerDemo();
            }
            return mInstance;
        }

        public void init(String param, int listener) {
            if (mListener != -1) {
                DYIAPMgr.onInitFail(param, listener);
                return;
            }
            mListener = listener;
            // The work runs later on the UI thread, so the slot stays taken until doInit clears
            // it.
            DYThreadHelper.runOnUIThread(mInstance, "doInit", param);
        }

        public void doInit(String param) {
            // The notify must come before the reset, because it reads the stored listener id.
            DYIAPMgr.onInitSucc(param, mListener);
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

        public void doPay(String param) {
            // Reports success for whatever param came in; no purchase is made here.
            DYIAPMgr.onPaySucc(param, mListener);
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
            DYIAPMgr.onQuerySucc(param, mListener);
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
            DYIAPMgr.onRefundSucc(param, mListener);
            mListener = -1;
        }
    }
}
