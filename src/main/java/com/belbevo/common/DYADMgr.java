/*
 * Static entry point for ads called from script code: calls go to one handler chosen when the
 * class loads. The handler reports back through onInitSucc, onInitFail, onClose and onReward, and
 * each of these posts an event to the script listener with reserve set. canShow turns the
 * handler's boolean into the string "TRUE" or "FALSE". DYADHandlerDemo shows the pattern a handler
 * follows: one pending listener, with the work moved to the UI thread.
 */
package com.belbevo.common;

import com.belbevo.open.dayu.DYADHandlerGdt;

public class DYADMgr {

    /**
     * Every static method checks this for null and does nothing when it is null.
     */
    private static DYADHandler mADHandler = DYADHandlerGdt.getInstance();

    public interface DYADHandler {
        void init(String param, int listener);
        void show(String param);
        void hide(String param);
        boolean canShow(String param);
    }

    public static void init(String param, int listener) {
        if (mADHandler != null) {
            mADHandler.init(param, listener);
        }
    }

    /**
     * Returns "FALSE" both when there is no handler and when the handler reports false.
     */
    public static String canShow(String param) {
        String ret = "FALSE";
        if (mADHandler != null) {
            if (mADHandler.canShow(param)) {
                ret = "TRUE";
            }
        }
        return ret;
    }

    public static void show(String param) {
        if (mADHandler != null) {
            mADHandler.show(param);
        }
    }

    public static void hide(String param) {
        if (mADHandler != null) {
            mADHandler.hide(param);
        }
    }

    /**
     * The true flag makes DYCommon call dy.utils.popInvoke with true instead of false.
     */
    public static void onInitSucc(String param, int listener) {
        DYCommon.notifyScriptListenerEx("EVENT_INIT_SUCC", param, listener, true);
    }

    public static void onInitFail(String param, int listener) {
        DYCommon.notifyScriptListenerEx("EVENT_INIT_FAIL", param, listener, true);
    }

    public static void onClose(String param, int listener)
    {
        DYCommon.notifyScriptListenerEx("EVENT_CLOSE", param, listener, true);
    }

    public static void onReward(String param, int listener) {
        DYCommon.notifyScriptListenerEx("EVENT_REWARD", param, listener, true);
    }

    private static class DYADHandlerDemo implements DYADHandler {

        private static DYADHandlerDemo mInstance = null;
        /**
         * -1 means no init is pending. While one is pending, another init fails at once and
         * reports to the caller's own listener.
         */
        private int mListener = -1;

        public static DYADHandlerDemo getInstance() {
            if (mInstance == null) {
                mInstance = new DYADHandlerDemo();
            }
            return mInstance;
        }

        public void init(String param, int listener) {
            if (mListener != -1) {
                DYADMgr.onInitFail(param, listener);
                return;
            }
            mListener = listener;
            // The target method is passed by name as a string, together with param.
            DYThreadHelper.runOnUIThread(mInstance, "doInit", param);
        }

        public void doInit(String param) {
            DYADMgr.onInitSucc(param, mListener);
            // Cleared after the notify, which frees the handler for the next init.
            mListener = -1;
        }

        public void show(String param) {
            DYThreadHelper.runOnUIThread(mInstance, "doShow", param);
        }

        public void doShow(String param) {
        }

        public void hide(String param) {
            DYThreadHelper.runOnUIThread(mInstance, "doHide", param);
        }

        public void doHide(String param) {
        }

        public boolean canShow(String param) {
            return false;
        }
    }
}
