package com.fentalix.seven.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fentalix.seven.R;

/**
 * Settings screen, opened from SelfInfoView. Its only row opens the guide, NewCharacterView.
 */
public class SettingView extends AbstractView implements View.OnClickListener {

	private ImageView iv_back;
	private RelativeLayout rl_new_character;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		rl_new_character = (RelativeLayout) findViewById(R.id.rl_new_character);
		rl_new_character.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// Finishing returns to the screen that opened the settings.
			finish();
			break;
		case R.id.rl_new_character:
			// The guide opens on top of the stack, so Back from it returns to this settings
			// screen.
			startActivity(new Intent(this, NewCharacterView.class));
			break;
		}
	}
}
