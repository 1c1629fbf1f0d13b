package com.fentalix.seven.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fentalix.seven.service.MobiService;

/**
 * Base Activity of the screens: starts MobiService when its table collection is not open yet,
 * since the screens read MobiService.mTabCollection.
 */
public class AbstractView extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is checked on every screen creation. A start while the service already runs creates
		// no second instance.
		if (MobiService.mTabCollection == null) {
			startService(new Intent(this, MobiService.class));
		}
	}
}
