/*
 * Shows the animation layout and nothing more: no views are bound and no listeners are set.
 */
package com.fentalix.seven.view;

import android.os.Bundle;

import com.fentalix.seven.R;

public class AnimationView extends AbstractView {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.animation);
	}

}
