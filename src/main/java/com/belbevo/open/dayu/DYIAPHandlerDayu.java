package com.belbevo.open.dayu;
// TEMP compile stand-in, to be replaced by the real class
import android.content.Intent;
import com.belbevo.common.*;
public abstract class DYIAPHandlerDayu implements DYIAPMgr.DYIAPHandler {
	public static DYIAPHandlerDayu getInstance() { return null; }
	public void onActivityResult(int requestCode, int resultCode, Intent data) {}
}
