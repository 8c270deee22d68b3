package com.belbevo.common.unit;
// TEMP compile stand-in, to be replaced by the real class
import android.view.View;
public class DYUnit {
	public interface Target { View findView(int id); }
	public static <T extends DYUnit> T addUnit(Target t, Class<T> c) { return null; }
	public static void removeAllUnits(Target t) {}
}
