/*
 * Lists the logged exercise runs for one day. The day comes from intent extras, with the month as
 * a 0-based index that is shown and queried plus one. refreshGrid inflates a new ListView into
 * ll_content and backs it with a cursor from MobiService.mTabCollection. MuscleListAdapter turns
 * each row into a time of day, an exercise name and a duration.
 */
package com.fentalix.seven.view;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.ResourceCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fentalix.seven.R;
import com.fentalix.seven.service.MobiService;
import com.fentalix.seven.utils.DateUtils;

public class ExerciseLogView extends AbstractView implements View.OnClickListener {

	private LayoutInflater mInflater;
	private TextView tv_title;
	private ImageView iv_back;
	private LinearLayout ll_content;

	private int year;
	private int month;
	private int day;
	
	private Context mContext;

	@Override
	public void onCreate(Bundle bd) {
		super.onCreate(bd);
		setContentView(R.layout.exercise_log);
		mContext = this;
		if(this.getIntent() != null){
			// Each extra defaults to 0 when absent; the year key is "yaer", and the sender must
			// use the same spelling.
			year = this.getIntent().getIntExtra("yaer", 0);
			month = this.getIntent().getIntExtra("month", 0);
			day = this.getIntent().getIntExtra("day", 0);
		}
		
		mInflater = getLayoutInflater();
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// Adds 1 to the month, so index 0 shows as 1.
		tv_title.setText(year+"年"+ (month + 1)+"月"+day+"日");
		refreshGrid();
		iv_back.setOnClickListener(this);
	}
	
	private ListView mGridView;

	public void refreshGrid() {
		// Each call replaces the list view and its adapter.
		mGridView = (ListView) mInflater.inflate(R.layout.listview_custom, null);
		ll_content.removeAllViews();
		ll_content.addView(mGridView);
		
		// The month is zero-padded after adding 1, so index 8 gives "-09"; the year is padded to
		// four digits.
		String year_month = String.format("%1$04d-%2$02d", year, (month + 1));
		Cursor cs = MobiService.mTabCollection.getDayOfExercise(year_month, day);
		ma = new MuscleListAdapter(mContext, R.layout.item_exercise_daylog, cs);
		mGridView.setAdapter(ma);
	}

	private MuscleListAdapter ma;

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_back:
			onBackPressed();
			break;
		}
	}
	
	/**
	 * Binds each row of the day's log cursor to one list item.
	 */
	public class MuscleListAdapter extends ResourceCursorAdapter{
		private LayoutInflater mInflater = null;
		private Activity mContext = null;
		private int mItemLayoutId = 0;

		public MuscleListAdapter(Context context, int layout, Cursor c) {
			super(context, layout, c);
			this.mContext = (Activity)context;
			mInflater = mContext.getLayoutInflater();
			// The item layout is fixed here, whatever layout is passed to the constructor.
			this.mItemLayoutId = R.layout.item_exercise_daylog;
		}

		@Override
		public void setViewResource(int layout) {
			super.setViewResource(layout);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			return mInflater.inflate(mItemLayoutId, parent, false);
		}

		@Override
		public void bindView(View view, Context context, Cursor cs) {

			if(view == null){
				view = mInflater.inflate(mItemLayoutId, null, false);
			}
			// Row values are read by column name; getColumnIndex gives -1 for a missing column,
			// and the getter then fails.
			int part = cs.getInt(cs.getColumnIndex("part"));
			
			long timestamp = cs.getLong(cs.getColumnIndex("timestamp"));
			long mills = cs.getLong(cs.getColumnIndex("mills"));
			
			String year_month = cs.getString(cs.getColumnIndex("year_month"));
			int day = cs.getInt(cs.getColumnIndex("day"));
			
			
			String hour = DateUtils.formatHourPointTime(timestamp);			
			String partN = "";

			// Parts 0 to 12 map to mode strings; any other value leaves the name empty.
			switch(part){
			case 0: 
				partN = getString(R.string.mode0);
				break;
			case 1: 
				partN = getString(R.string.mode1);
				break;
				
			case 2: 
				partN = getString(R.string.mode2);
				break;
				
			case 3: 
				partN = getString(R.string.mode3);
				break;
				
			case 4: 
				partN = getString(R.string.mode4);
				break;
				
			case 5: 
				partN = getString(R.string.mode5);
				break;
				
			case 6: 
				partN = getString(R.string.mode6);
				break;
				
			case 7: 
				partN = getString(R.string.mode7);
				break;
				
			case 8: 
				partN = getString(R.string.mode8);
				break;
				
			case 9: 
				partN = getString(R.string.mode9);
				break;
				
			case 10: 
				partN = getString(R.string.mode10);
				break;
				
			case 11: 
				partN = getString(R.string.mode11);
				break;
				
			case 12: 
				partN = getString(R.string.mode12);
				break;
			}

			TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
			tv_time.setText(hour);

			TextView tv_e_name = (TextView) view.findViewById(R.id.tv_e_name);
			tv_e_name.setText(partN);

			TextView tv_e_time = (TextView) view.findViewById(R.id.tv_e_time);
			
			// Part 0 shows the "once" string. Otherwise mills holds the tick count, so dividing by
			// 100 gives whole seconds, truncated: 6150 ticks show as 61s.
			if(part == 0){
				tv_e_time.setText(getString(R.string.once));
			}else{
				tv_e_time.setText("运动了"+mills/100+"s");
			}
		}
	}
}
