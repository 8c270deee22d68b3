/*
 * Main game activity: on creation it stores itself in the static theActivity, lays a loading
 * overlay over the inherited frame layout, and creates the static event logger that other classes
 * use. A timed Handler hides the overlay's two loading views one after the other. Lifecycle
 * callbacks go to the ad handler, and activity results go to the login and purchase handlers.
 */
package com.belbevo.common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.belbevo.open.dayu.DYADHandlerAdmob;
import com.belbevo.open.dayu.DYIAPHandlerDayu;
import com.belbevo.open.dayu.DYLoginHandlerDayu;
import com.dzgame.football.R;
import com.facebook.appevents.AppEventsLogger;

import org.cocos2dx.javascript.AppActivity;

public class BelbeVo extends AppActivity {

    public static final int REQUEST_CODE_GOOGLE_SIGN_IN = 3001;
    public static final int REQUEST_CODE_GET_GOOGLE_PAY_IAB = 3002;
    
    /**
     * Null until onCreate runs; DYCommon reads it directly, so its methods need the activity to
     * exist first.
     */
    public static BelbeVo theActivity = null;
    /**
     * Created in onCustomCreate; DYCommon's K_LOG_EVENT branch logs through it.
     */
    public static AppEventsLogger theLogger = null;
    
    /**
     * Delays in milliseconds. The first loading view hides MAX_LOADING_TICK1 after layout and the
     * second MAX_LOADING_TICK2 after that, so with the defaults at about 1500 ms and 3000 ms. A
     * new value only takes effect if it is set before the delay is scheduled.
     */
    public static int MAX_LOADING_TICK1 = 1500;
    public static int MAX_LOADING_TICK2 = 1500;
    
    private View mViewRoot = null;
    private View mViewLoading1 = null;
    private View mViewLoading2 = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before onCustomCreate, which passes theActivity to AppEventsLogger.newLogger.
        initEnv();

        onCustomCreate();
    }

    @Override
    protected void onResume() {
        // The ad handler is told before the base class resumes; onPause and onDestroy use the same
        // order.
        DYADHandlerAdmob.getInstance().onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        DYADHandlerAdmob.getInstance().onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        DYADHandlerAdmob.getInstance().onDestroy(this);
        super.onDestroy();
    }

    private void initEnv() {
        theActivity = this;
    }

    public void doHideLoading1() {
        if (mViewLoading1 != null) {
            mViewLoading1.setVisibility(View.INVISIBLE);
        }
    }
    
    public void doHideLoading2() {
        if (mViewLoading2 != null) {
            mViewLoading2.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides both views at once and reads both fields directly, so onCustomLayout must have run
     * first; DYCommon.hideLoading calls this on the UI thread.
     */
    public void doHideLoading(String param) {
        mViewLoading1.setVisibility(View.INVISIBLE);
        mViewLoading2.setVisibility(View.INVISIBLE);
    }

    @SuppressLint("HandlerLeak")
    private void onCustomLayout() {
        View view = LayoutInflater.from(this).inflate(R.layout.dy_main, null);
        mFrameLayout.addView(view);
        mViewRoot = view;
        mViewLoading1 = mViewRoot.findViewById(R.id.rl_loading1);
        mViewLoading2 = mViewRoot.findViewById(R.id.rl_loading2);
        
        // A Handler built with no arguments binds to the looper of the current thread, here the UI
        // thread inside onCreate, so both hides run on the UI thread. Message 0 hides the first
        // view and schedules message 1, which hides the second.
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 0:
                    doHideLoading1();
                    this.sendEmptyMessageDelayed(1, MAX_LOADING_TICK2);
                    break;
                    
                case 1:
                    doHideLoading2();
                    break;
                }
            }
        };
        
        handler.sendEmptyMessageDelayed(0, MAX_LOADING_TICK1);
    }

    private void onCustomCreate() {
        onCustomLayout();
        theLogger = AppEventsLogger.newLogger(theActivity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to both handlers whatever its request code, so each one also receives
        // codes meant for the other.
        super.onActivityResult(requestCode, resultCode, data);
        DYLoginHandlerDayu.getInstance().onActivityResult(requestCode, resultCode, data);
        DYIAPHandlerDayu.getInstance().onActivityResult(requestCode, resultCode, data);
    }

}
