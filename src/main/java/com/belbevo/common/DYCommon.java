/*
 * Static bridge between script code and Android services. getParamExt answers keyed queries: guest
 * flag, signed package info, locale, package name, clipboard copy and event logging. Channel,
 * link, quit, loading and MAC helpers cover the rest. Results that arrive later go back to script
 * through notifyScriptListener or notifyScriptListenerEx, which pack event, param and listener id
 * into JSON and hand it to the GL thread. There doNotify or doNotifyAndReserve builds and runs a
 * dy.utils.popInvoke call. Many methods reach Android through BelbeVo.theActivity, so it must be
 * set first.
 */
package com.belbevo.common;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.dzgame.football.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Currency;
import java.util.Iterator;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class DYCommon {

    /**
     * Quit and link requests all go through this single private instance.
     */
    private static DYCommonHandlerDemo mCommonHandler = DYCommonHandlerDemo.getInstance();
    
    public static void tryQuit(String param, int listener) {
        mCommonHandler.tryQuit(param, listener);
    }
    
    /**
     * param is not read. The result is "000001" unless manifest meta-data overrides it.
     */
    public static String channelName(String param) {
        String channel = "000001";
        channel = DYCommon.dyChannelName(channel);
        return channel;
    }
    
    /**
     * Reads the DAYU_CHANNEL meta-data and drops its first two characters when it starts with
     * "DY", so "DY1234" gives "1234". A missing key, missing meta-data or a value without that
     * prefix keeps defChannel.
     */
    private static String dyChannelName(String defChannel) {
        String channel = defChannel;
        Context ctx = BelbeVo.theActivity.getApplication();
        try {
            ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            String tChannel = appInfo.metaData == null ? null : appInfo.metaData.getString("DAYU_CHANNEL");
            
            if (tChannel != null && tChannel.startsWith("DY")) {
                channel = tChannel.substring(2);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }
    
    public static String subChannelName(String param) {
        return "master";
    }
    
    @SuppressLint("NewApi")
    public static String getParamExt(String key, String param) {
        // Keys match case-insensitively. An unknown key falls through every branch and returns the
        // empty string.
        String ret = "";
        if (key.equalsIgnoreCase("K_IS_GUEST")) {
            ret = "FALSE";
        }
        else if (key.equalsIgnoreCase("K_APK_INFO")) {
            String strInfo = DYCommon.getApkInfo(param);
            ret = strInfo;
        }
        else if (key.equalsIgnoreCase("K_IS_COMPLEX_FONT")) {
            // TRUE only for language zh with country TW; zh-HK and zh-CN give FALSE.
            if (DYCommon.isComplexFont()) {
                ret = "TRUE";
            }
            else {
                ret = "FALSE";
            }
        }
        else if (key.equalsIgnoreCase("K_PACKAGE_NAME")) {
            ret = BelbeVo.theActivity.getPackageName();
        }
        else if (key.equalsIgnoreCase("K_COPY_TO_CLIPBOARD")) {
            // param has the form "text;listener". String.split drops trailing empty parts, so
            // "abc;" yields one part and "a;b;7" yields three. In both cases nothing is copied,
            // yet TRUE is still returned.
            String[] args = param.split(";");
            if (args.length == 2) {
                final String content = args[0];
                // args[1] must be a decimal int; otherwise Integer.valueOf throws
                // NumberFormatException out of getParamExt.
                final int listener = Integer.valueOf(args[1]);
                // The copy runs later on the UI thread, so this method returns TRUE before it
                // happens. The listener then gets event "TRUE" with the copied text.
                BelbeVo.theActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ClipboardManager cm = (ClipboardManager)BelbeVo.theActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText("BelbeVo_2301", content);
                        cm.setPrimaryClip(clipData);
                        DYCommon.notifyScriptListener("TRUE", content, listener);
                    }
                 });
            }
            ret = "TRUE";
        }
        else if (key.equalsIgnoreCase("K_LOG_EVENT")) {
            try {
                // param is a JSON object whose "label" names the event and whose "param" holds a
                // JSON string of extra fields, e.g. {"label":"purchase","param":"{\"price\":6}"}.
                JSONObject jObj = new JSONObject(param);
                String label = jObj.optString("label");
                String param2 = jObj.optString("param");
                
                JSONObject jsonObj = new JSONObject(param2);
                Bundle bundleParam = new Bundle();
                
                // Every inner field is copied into the Bundle as a string, and for a purchase that
                // includes price.
                Iterator<String> iter = jsonObj.keys();
                while (iter.hasNext()) {
                    String key2 = iter.next();
                    String value = jsonObj.getString(key2);
                    bundleParam.putString(key2, value);
                }
                // The label "purchase", in any letter case, goes to logPurchase with the currency
                // of Locale.CHINA, which is CNY. Any other label is logged as an ordinary event.
                if (label.equalsIgnoreCase("purchase")) {
                    // A missing price gives NaN, and the BigDecimal constructor throws
                    // NumberFormatException on NaN, which ends the call like other bad input.
                    Double price = jsonObj.optDouble("price");
                    BigDecimal purchaseAmount = new BigDecimal(price);
                    Currency currency = Currency.getInstance(Locale.CHINA);
                    BelbeVo.theLogger.logPurchase(purchaseAmount, currency, bundleParam);
                }
                else {
                    BelbeVo.theLogger.logEvent(label, bundleParam);
                }
                // Reached only when parsing and logging all succeed. A JSON or number error leaves
                // the empty-string result.
                ret = "TRUE";
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }                
        }
        return ret;
    }
    
    private static boolean isComplexFont() {
        Locale locale = Locale.getDefault();
        return (locale.getLanguage().equalsIgnoreCase("zh") && locale.getCountry().equalsIgnoreCase("TW"));
    }
    
    /**
     * Builds a Base64 cookie "packageName;packageSign;infoSign" from the app's first signing
     * certificate. Any lookup or crypto failure is printed and the empty string is returned.
     */
    private static String getApkInfo(String param) {
        String strInfo = "";

        PackageManager pm = BelbeVo.theActivity.getPackageManager();
        String packageName = BelbeVo.theActivity.getPackageName();
        int flags = PackageManager.GET_SIGNATURES;
        
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, flags);
            Signature[] signatures = packageInfo.signatures;
            byte[] cert = signatures[0].toByteArray();
           
            InputStream input = new ByteArrayInputStream(cert);
            
            CertificateFactory cf = CertificateFactory.getInstance("X509");
            X509Certificate c = (X509Certificate) cf.generateCertificate(input);
            
            // packageSign is the hex form of the MD5 digest of the whole encoded certificate, not
            // of its key alone.
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] publicKey = md.digest(c.getEncoded());
            String packageSign = DYUtils.toHex(publicKey);
            
            // getBytes uses the platform default charset. param needs at least five bytes, because
            // indexes 0, 1, 3 and 4 are read.
            byte[] tParam = param.getBytes();
            
            // Each byte joins the string as its decimal value. For param "abcde" the hashed text
            // is "97" + packageName + "98" + packageSign + "100" + "abcde" + "101".
            String infoSign = DYUtils.getMD5(tParam[0] + packageName + tParam[1] + packageSign + tParam[3] + param + tParam[4]);
            
            String sCookie = packageName + ";" + packageSign + ";" + infoSign;
            
            // Base64.DEFAULT wraps long output and ends it with a newline.
            strInfo = Base64.encodeToString(sCookie.getBytes(), Base64.DEFAULT);
            
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        
        return strInfo;
    }
    
    public static  void gotoLink(String param) {
        mCommonHandler.tryGotoLink(param);
    }
    
    public static void hideLoading() {
        // Runs BelbeVo.doHideLoading on the UI thread, which hides both loading views at once
        // without waiting for the timed Handler.
        DYThreadHelper.runOnUIThread(BelbeVo.theActivity, "doHideLoading", "");
    }
    
    public static String MAC() {
        BelbeVo activity = BelbeVo.theActivity;
        //获取wifi服务
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(activity.WIFI_SERVICE);
        // A missing WifiManager or missing connection info both yield the empty string.
        WifiInfo wifiInfo = (wifiManager == null ? null : wifiManager.getConnectionInfo());
        String macAddress = "";
        if(wifiInfo != null) {
            macAddress = wifiInfo.getMacAddress();
        }
        return macAddress;
    }
    
    public static Context getContext() {
        return (BelbeVo.theActivity);
    }
    
    private static class DYCommonHandlerDemo {

        private static DYCommonHandlerDemo mInstance = null;
        private int mListener = -1;
        
        public static DYCommonHandlerDemo getInstance() {
            if (mInstance == null) {
                mInstance = new DYCommonHandlerDemo();
            }
            return mInstance;
        }
        
        public void tryQuit(String param, int listener) {
            mListener = listener;
            DYThreadHelper.runOnUIThread(mInstance, "doTryQuit", param);
        }
        
        public void doTryQuit(String param) {
            Log.i("DYCommon", param);
            // "1" or "true", in any letter case, quits with no prompt. Any other value shows a
            // confirm dialog whose cancel button only closes it.
            if (param.equalsIgnoreCase("1") || param.equalsIgnoreCase("true")) {
                doForceQuit();
                return;
            }
            
            AlertDialog.Builder builder = new AlertDialog.Builder(BelbeVo.theActivity);
            builder.setMessage(R.string.quit_tips);
            builder.setPositiveButton(R.string.quit_confirm, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int arg1) {
                    dialog.dismiss();
                    doForceQuit();
                }
            });
            builder.setNegativeButton(R.string.quit_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int arg1) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
        
        /**
         * Finishes the activity first, then has Cocos2dxHelper end the process.
         */
        private void doForceQuit() {
            BelbeVo.theActivity.finish();
            Cocos2dxHelper.terminateProcess();
        }
        
        public void tryGotoLink(String param) {
            DYThreadHelper.runOnUIThread(mInstance, "doGotoLink", param);
        }
        
        /**
         * Opens param as a URI with ACTION_VIEW. Any Exception or Error, such as no app handling
         * the link, is swallowed, so the caller sees no result either way.
         */
        public void doGotoLink(String param) {
            try {
                Uri uri = Uri.parse(param);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                BelbeVo.theActivity.startActivity(intent);
            } catch (Error | Exception e)
            {}
        }
    }
    
    /**
     * A listener of -1 means no reply is wanted, so nothing is queued. A null or empty param is
     * sent as "{}".
     */
    public static void notifyScriptListener(String event, String param, int listener) {
        if (listener == -1) return;
        
        JSONObject jObj = new JSONObject();
        try {
            if (param == null || param.length() <= 0) {
                param = new JSONObject().toString();
            }
            // Backslashes are doubled first; otherwise the backslashes added before quotes next
            // would be doubled too. Then each double quote gets a backslash and each newline
            // becomes the two characters \n, so a"b becomes a\"b. JSONObject.toString escapes the
            // result once more.
            param = param.replaceAll("\\\\", "\\\\\\\\");
            param = param.replaceAll("\"", "\\\\\"");
            param = param.replaceAll("\n", "\\\\n");
            jObj.put("event", event);
            jObj.put("param", param);
            jObj.put("listener", listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        // Evaluation moves to the GL thread, where doNotify calls the script bridge.
        DYThreadHelper.runStaticFunctionOnGLThread(DYCommon.class, "doNotify", jObj.toString());
    }
    
    /**
     * Parses the packed JSON, removes the listener id from it and evaluates
     * dy.utils.popInvoke(listener, false) on the rest. If content does not parse or has no
     * listener, listener stays empty and no script runs.
     */
    public static void doNotify(String content) {
        String listener = "";
        JSONObject jObj = null;
        try {
            jObj = new JSONObject(content);
            listener = jObj.optString("listener", "");
            jObj.remove("listener");
        } catch (Exception e) {
        }
        
        if (listener.length() > 0) {
            // 转义单引号，避免破坏脚本中的字符串字面量
            String strParam = String.format("'%s'", jObj.toString().replace("'", "\\'"));
            // The listener id goes in unquoted, so 7 gives dy.utils.popInvoke(7, false)('{...}').
            final String script = String.format("dy.utils.popInvoke(%s, false)(%s)", listener, strParam);
            Cocos2dxJavascriptJavaBridge.evalString(script);
        }
    }
    
    /**
     * Packs the same way as notifyScriptListener. reserve only chooses which GL-thread method
     * runs, and so whether popInvoke gets true or false as its second argument.
     */
    public static void notifyScriptListenerEx(String event, String param, int listener, boolean reserve) {
        if (listener == -1) {
            return;
        }
        
        JSONObject jObj = new JSONObject();
        try {
            if (param == null || param.length() <= 0) {
                param = new JSONObject().toString();
            }
            param = param.replaceAll("\\\\", "\\\\\\\\");
            param = param.replaceAll("\"", "\\\\\"");
            param = param.replaceAll("\n", "\\\\n");
            jObj.put("event", event);
            jObj.put("param", param);
            jObj.put("listener", listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        if (reserve) {
            DYThreadHelper.runStaticFunctionOnGLThread(DYCommon.class, "doNotifyAndReserve", jObj.toString());
        }
        else {
            DYThreadHelper.runStaticFunctionOnGLThread(DYCommon.class, "doNotify", jObj.toString());
        }
    }
    
    /**
     * Same steps as doNotify, except that popInvoke receives true.
     */
    public static void doNotifyAndReserve(String content) {
        String listener = "";
        JSONObject jObj = null;
        try {
            jObj = new JSONObject(content);
            listener = jObj.optString("listener", "");
            jObj.remove("listener");
        } catch (Exception e) {
        }
        
        if (listener.length() > 0) {
            // 转义单引号，避免破坏脚本中的字符串字面量
            String strParam = String.format("'%s'", jObj.toString().replace("'", "\\'"));
            final String script = String.format("dy.utils.popInvoke(%s, true)(%s)", listener, strParam);
            Cocos2dxJavascriptJavaBridge.evalString(script);
        }
    }
    
}
