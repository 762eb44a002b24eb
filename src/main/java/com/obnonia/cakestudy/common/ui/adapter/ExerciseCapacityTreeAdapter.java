/*
 * Declares a three-level constant and a constructor that ignores its context.
 */
package com.obnonia.cakestudy.common.ui.adapter;

import android.content.Context;

public class ExerciseCapacityTreeAdapter {

	private static final int NUMBER_OF_TREE_LEVELS = 3;

	public ExerciseCapacityTreeAdapter(Context context) {
	}
}
