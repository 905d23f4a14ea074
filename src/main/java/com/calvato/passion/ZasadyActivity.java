package com.calvato.passion;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Rules screen opened by the menu's Zasady button. The rules text comes from the layout.
 */
public class ZasadyActivity extends Activity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zasady);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		//Create font
		Typeface montezRegular = Typeface.createFromAsset(getAssets(), "fonts/montezRegular.ttf");
		((TextView) findViewById(R.id.tv_Namietnosc)).setTypeface(montezRegular);
	}
}
