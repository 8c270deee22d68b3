package com.belbevo.common.unit;
// TEMP compile stand-in, to be replaced by the real class
import android.view.View;
public class DYWidgetUnit extends DYUnit {
	public <T extends View> T getView(int id) { return null; }
}
