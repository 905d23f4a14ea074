/*
 * Lets the players enter their two names, prefilled from the default SharedPreferences with
 * "Partner" and "Partnerka" as fallbacks. From here they go to the other screens. Each of the
 * three buttons first saves both names under the keys GameActivity reads, then opens the game, the
 * task editor or the rules. Only the start button also closes the menu.
 */
package com.calvato.passion;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MenuActivity extends Activity {
	
	//SharedPreferences
	private SharedPreferences sharedPref;
	/**
	 * Created once in onCreate and shared by all three listeners.
	 */
	private Editor sharedPrefEdit;
	
	//Init buttons etc.
	private RelativeLayout btn_Start;
	private Button btn_Zasady, btn_Zadania;
	private EditText et_ImiePartnera,et_ImiePartnerki;
	private TextView tv_ImiePartnera, tv_ImiePartnerki, tv_Namietnosc;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		//Initialize SharedPreferences
		sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		sharedPrefEdit = sharedPref.edit();
		
		//Create font
		Typeface montezRegular = Typeface.createFromAsset(getAssets(), "fonts/montezRegular.ttf");

		//Find buttons in layout
		tv_ImiePartnera = findViewById(R.id.tv_ImiePartnera);
		tv_ImiePartnerki = findViewById(R.id.tv_ImiePartnerki);
		tv_Namietnosc = findViewById(R.id.tv_Namietnosc);
		btn_Zasady = findViewById(R.id.btn_Zasady);
		btn_Zadania = findViewById(R.id.btn_Zadania);
		btn_Start = findViewById(R.id.btn_Start);

		et_ImiePartnera = findViewById(R.id.et_ImiePartnera);
		et_ImiePartnerki = findViewById(R.id.et_ImiePartnerki);
		et_ImiePartnera.setText(sharedPref.getString("imiePartnera","Partner"));
		et_ImiePartnerki.setText(sharedPref.getString("imiePartnerki", "Partnerka"));

		//Set OnClick Listeners
		btn_Start.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Names are saved on every path, so they are stored even if the player opens the
				// rules or editor and never presses start.
				sharedPrefEdit.putString("imiePartnera", et_ImiePartnera.getText().toString());
				sharedPrefEdit.putString("imiePartnerki", et_ImiePartnerki.getText().toString());
				// commit writes synchronously, so the names are stored before GameActivity reads
				// them in its onCreate.
				sharedPrefEdit.commit();
				startActivity(new Intent(MenuActivity.this,GameActivity.class));
				// Finishing removes the menu from the back stack, so leaving the game does not
				// return to it.
				finish();
			}
		});
		btn_Zadania.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sharedPrefEdit.putString("imiePartnera", et_ImiePartnera.getText().toString());
				sharedPrefEdit.putString("imiePartnerki", et_ImiePartnerki.getText().toString());
				sharedPrefEdit.commit();
				// The menu stays open here, so pressing back in the editor comes back to it.
				startActivity(new Intent(MenuActivity.this,EditActivity.class));
			}
		});
		btn_Zasady.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sharedPrefEdit.putString("imiePartnera", et_ImiePartnera.getText().toString());
				sharedPrefEdit.putString("imiePartnerki", et_ImiePartnerki.getText().toString());
				sharedPrefEdit.commit();
				startActivity(new Intent(MenuActivity.this,ZasadyActivity.class));
			}
		});

		//Load names
		sharedPref.getString("imiePartnera","");
		sharedPref.getString("imiePartnerki","");
		
		//Set typeface
		tv_ImiePartnera.setTypeface(montezRegular);
		tv_ImiePartnerki.setTypeface(montezRegular);
		tv_Namietnosc.setTypeface(montezRegular);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		finish();
		super.onDestroy();

	}
}
