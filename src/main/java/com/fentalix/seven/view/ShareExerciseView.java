package com.fentalix.seven.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentalix.seven.R;

/**
 * Shows a stopwatch run of more than 30 s (exercise name and seconds) and hands that text to the
 * share chooser.
 */
public class ShareExerciseView extends AbstractView implements View.OnClickListener {
	/**
	 * Indexed by the "part" extra, so a part outside 0..12 throws ArrayIndexOutOfBoundsException
	 * in onCreate.
	 */
	private int[] modeNames = { R.string.mode0, R.string.mode1, R.string.mode2,
			R.string.mode3, R.string.mode4, R.string.mode5, R.string.mode6,
			R.string.mode7, R.string.mode8, R.string.mode9, R.string.mode10,
			R.string.mode11, R.string.mode12 };
	private String mShareText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_share);
		// A missing extra reads as 0, which shows as "运动了0s".
		long mills = getIntent().getLongExtra("exercise_mills", 0L);
		int part = getIntent().getIntExtra("part", 0);
		String name = getString(modeNames[part]);
		// Integer division truncates: 6543 shows as "运动了65s".
		String time = "运动了" + mills / 100 + "s";
		((TextView) findViewById(R.id.tv_e_name)).setText(name);
		((TextView) findViewById(R.id.tv_e_time)).setText(time);
		// The same two texts, joined, are what the share chooser receives.
		mShareText = name + "，" + time;
		findViewById(R.id.bt_share).setOnClickListener(this);
		findViewById(R.id.bt_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_share:
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, mShareText);
			startActivity(Intent.createChooser(intent, getString(R.string.share)));
			break;
		case R.id.bt_cancel:
			finish();
			break;
		}
	}
}
