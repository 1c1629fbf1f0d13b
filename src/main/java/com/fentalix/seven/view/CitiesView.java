package com.fentalix.seven.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fentalix.seven.R;
import com.fentalix.seven.utils.Utils;

/**
 * Lets the user type the province and the city. The choose button saves both through Utils and
 * finishes with RESULT_OK; PersonalDataEditView reloads them in onResume.
 */
public class CitiesView extends AbstractView implements View.OnClickListener {

	private EditText mProvinceEt;
	private EditText mCityEt;
	private Button mChooseBtn;
	/**
	 * Built at field initialisation, before the Activity has a base context; preferences are first
	 * read in onCreate.
	 */
	private Utils mUtils = new Utils(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cities_layout);
		mProvinceEt = (EditText) findViewById(R.id.province);
		mCityEt = (EditText) findViewById(R.id.city);
		mChooseBtn = (Button) findViewById(R.id.choose);

		mProvinceEt.setText(mUtils.getUserProvince());
		mCityEt.setText(mUtils.getUserCity());
		mChooseBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choose:
			// Input is trimmed. An empty field saves "", the same value the getters return when
			// nothing is set.
			mUtils.setUserProvince(mProvinceEt.getText().toString().trim());
			mUtils.setUserCity(mCityEt.getText().toString().trim());
			// Only this button sets RESULT_OK. Leaving with Back saves nothing and returns
			// RESULT_CANCELED.
			setResult(RESULT_OK);
			finish();
			break;
		}
	}
}
