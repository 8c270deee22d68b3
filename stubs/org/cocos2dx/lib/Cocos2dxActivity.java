package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Stand-in for the Cocos2d-x engine's activity (the engine is not rebuilt here). It gives the game
 * what the Java side uses: mFrameLayout, a FrameLayout set as the content view in onCreate, and a
 * GL thread, here a HandlerThread on which queued work runs in order.
 */
public class Cocos2dxActivity extends Activity {

    private static HandlerThread sGLThread = null;

    protected FrameLayout mFrameLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
    }

    public static synchronized Looper getGLLooper() {
        if (sGLThread == null) {
            sGLThread = new HandlerThread("GLThread");
            sGLThread.start();
        }
        return sGLThread.getLooper();
    }

    public void runOnGLThread(Runnable runnable) {
        new Handler(getGLLooper()).post(runnable);
    }
}
