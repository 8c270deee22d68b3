/*
 * Attaches unit objects to a target that can find views. addUnit builds a unit with its
 * no-argument constructor, binds it to the target and files it in a static per-target list, and
 * removeAllUnits drops that list.
 */
package com.belbevo.common.unit;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

public class DYUnit {

	public interface Target {
		public View findView(int resId);
	}

	// Units added to each target, until removeAllUnits
	protected static HashMap<Target, ArrayList<DYUnit>> mUnits = new HashMap<Target, ArrayList<DYUnit>>();

	protected Target mTarget = null;

	public static <T extends DYUnit> T addUnit(Target target, Class<T> cls) {
		try {
			// This needs an accessible no-argument constructor. Any failure is printed and addUnit
			// returns null.
			T unit = cls.getDeclaredConstructor().newInstance();
			unit.mTarget = target;
			ArrayList<DYUnit> units = mUnits.get(target);
			if (units == null) {
				units = new ArrayList<DYUnit>();
				mUnits.put(target, units);
			}
			units.add(unit);
			return unit;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void removeAllUnits(Target target) {
		mUnits.remove(target);
	}
}
