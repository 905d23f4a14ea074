/*
 * Runs one game session for two named players. onCreate fills a list of 24 tasks through
 * generateTaskList, and each call to nextTask then shows the next task, turn by turn. Each task is
 * stored as "category|text|seconds". Tapping the timer runs a CountDownTimer through startTimer;
 * when it ends, the question layout is shown. The click listeners share the turn, score, timer and
 * ad fields: btn_Tak gives the current player a point and btn_Nie moves on without one. The
 * lifecycle methods pause the music and the countdown and resume them from the saved seconds, and
 * the call after the 24th task shows the winner or a draw.
 */
package com.calvato.passion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Pattern;

public class GameActivity extends Activity {

	//SharedPreferences
	private SharedPreferences sharedPref;
	private Editor sharedPrefEdit;
	
	//AdMob stuff
	private AdRequest.Builder adRequestBuilder;
	private InterstitialAd mInterstitialAd;

	private MediaPlayer timesup;
	private MediaPlayer backgroundMusic;
	/**
	 * Built anew on each start or resume, and cancelled only while i_Timer says a countdown is
	 * running or from the skip listener that startTimer's caller installs.
	 */
	private CountDownTimer taskTimer;

	private TextView tv_Imie, tv_Namietnosc, tv_Kategoria, tv_Zadanie, tv_Timer, tv_StatystykiPartner, tv_StatystykiPartnerka;
	private Button btn_Tak, btn_Nie;
	private LinearLayout ll_Timer, ll_Pytanie;

	private String imiePartnera, imiePartnerki;
	private ArrayList<String> zadania = new ArrayList<String>();

	/**
	 * i_Timer is 1 while a countdown runs, id_Zadania is the index of the next task (0 to 24),
	 * i_Punkty is 1 on the partner's turn and 0 on the partnerka's, and showAd counts shown tasks
	 * between interstitials.
	 */
	private int i_Timer = 0, id_Zadania = 0, i_Partner = 0, i_Partnerka = 0, i_Punkty = 0, didWeQuit = 0, showAd = 0;
	/**
	 * Seconds left on the running countdown, rounded up, so that onResume can restart it where it
	 * stopped.
	 */
	private int i_Pozostalo = 0;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adRequestBuilder = new AdRequest.Builder();
		mInterstitialAd.loadAd(adRequestBuilder.build());
		// A fresh request is loaded after each close, so an ad can be ready the next time nextTask
		// tries to show one.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				adRequestBuilder = new AdRequest.Builder();
				mInterstitialAd.loadAd(adRequestBuilder.build());
			}
		});

		//Generate task arrays
		Data.run(this);
		
		//generate tab-list of random tasks
		generateTaskList();

		//Font
		Typeface montezRegular = Typeface.createFromAsset(getAssets(), "fonts/montezRegular.ttf");
		
		//Sounds
        timesup = MediaPlayer.create(GameActivity.this, R.raw.timesup);
        backgroundMusic = MediaPlayer.create(GameActivity.this, R.raw.background);
        backgroundMusic.setLooping(true);
        backgroundMusic.start();

		//Find things
		tv_Imie = findViewById(R.id.tv_Imie);
		tv_Namietnosc = findViewById(R.id.tv_Namietnosc);
		tv_Kategoria = findViewById(R.id.tv_Kategoria);
		tv_Zadanie = findViewById(R.id.tv_Zadanie);
		tv_Timer = findViewById(R.id.tv_Timer);
		tv_StatystykiPartner = findViewById(R.id.tv_StatystykiPartner);
		tv_StatystykiPartnerka = findViewById(R.id.tv_StatystykiPartnerka);

		btn_Tak = findViewById(R.id.btn_Tak);
		btn_Nie = findViewById(R.id.btn_Nie);

		ll_Timer = findViewById(R.id.layoutTimer);
		ll_Pytanie = findViewById(R.id.layoutPytanie);

		//Settings
		tv_Imie.setTypeface(montezRegular);
		tv_Namietnosc.setTypeface(montezRegular);
		// Read under the same keys and with the same defaults that MenuActivity writes and shows.
		imiePartnera = sharedPref.getString("imiePartnera","Partner");
		imiePartnerki = sharedPref.getString("imiePartnerki", "Partnerka");
		// The two score lines mirror each other, with the number on the inner side next to each
		// name.
		tv_StatystykiPartner.setText("0   " + imiePartnera);
		tv_StatystykiPartnerka.setText(imiePartnerki + "   0");
		ll_Pytanie.setVisibility(View.GONE);

		//Set BUTTONS
		btn_Tak.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// i_Punkty was set by nextTask for the task just shown, so the point goes to the
				// player whose turn it was.
				if(i_Punkty == 1)
				{
					i_Partner++;
				}
				else
				{
					i_Partnerka++;
				}
				tv_StatystykiPartner.setText(i_Partner + "   " + imiePartnera);
				tv_StatystykiPartnerka.setText(imiePartnerki + "   " + i_Partnerka);
				nextTask();
			}
		});

		btn_Nie.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				nextTask();
			}
		});
		
		nextTask();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The music and a running countdown stop while the game is out of sight and go on in onResume.
		backgroundMusic.pause();
		if(i_Timer == 1)
			taskTimer.cancel();
	}

	@Override
	protected void onResume() {
		super.onResume();
		backgroundMusic.start();
		// Restarts from the remaining seconds, not from the task's full time.
		if(i_Timer == 1)
			startTimer(i_Pozostalo);
	}

	@Override
	protected void onDestroy() {
		// Stops the looping background music before the screen goes away and frees both players.
		backgroundMusic.stop();
		backgroundMusic.release();
		timesup.release();
		finish();
		super.onDestroy();
	}

	//Timer
	private void startTimer(int time)
	{
		i_Timer = 1;
		i_Pozostalo = time;
		// CountDownTimer takes milliseconds, so the seconds are scaled by 1000, and it ticks once
		// a second.
		taskTimer = new CountDownTimer(time*1000,1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				tv_Timer.setText(""+millisUntilFinished/1000);
				// Rounds up, so with 4300 ms left the saved value is 5 seconds, while the display
				// above truncates to 4.
				i_Pozostalo = (int) ((millisUntilFinished + 999) / 1000);
			}

			@Override
			public void onFinish() {
				i_Timer = 0;
				ll_Timer.setVisibility(View.GONE);
				ll_Pytanie.setVisibility(View.VISIBLE);
				// didWeQuit is set when the player confirms leaving in the back dialog, which
				// keeps the sound from playing as the screen closes.
				if(didWeQuit == 0)
					timesup.start();
			}
		}.start();
	}
	
	private void generateTaskList()
	{
		zadania.clear();
		ArrayList<Integer> numbers = new ArrayList<Integer>();

		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		// Tasks the user added to the first category are kept under key "1" as one string joined
		// by "||".
		String test_Zadania = sharedPref.getString("1", "");
		String[] a_Zadania = test_Zadania.split("\\|\\|");
		int c_Zadania;
		// Splitting an empty string still gives one element, so the count is forced to 0 here.
		if(test_Zadania.equals(""))
			c_Zadania = 0;
		else
			c_Zadania = a_Zadania.length;
		Log.e("rozgrzewka",String.valueOf(c_Zadania));
		// Indices 0 to 24 stand for built-in tasks and higher ones for user tasks. With "a||b"
		// stored, the count is 2 and the indices run to 26, so index 26 picks user entry 1 ("b").
		// Its time is still looked up at 26 in the time list.
		for (int i = 0; i < c_Zadania + 25; i++)
		{
			numbers.add(i);
		}
		Collections.shuffle(numbers);
		// The first 8 shuffled indices are distinct, so no task repeats within a category.
		for (int i = 0; i < 8; i++)
		{
			if (numbers.get(i) >= 25)
			{
				zadania.add(getString(R.string.Rozgrzewka) + "|" + Data.RozgrzewkaUser.get(numbers.get(i) - 25) + "|" + Data.RozgrzewkaTime.get(numbers.get(i)));
			}
			else
			{
				zadania.add(getString(R.string.Rozgrzewka) + "|" + getString(Data.Rozgrzewka.get(numbers.get(i))) + "|" + Data.RozgrzewkaTime.get(numbers.get(i)));
			}
		}
		numbers.clear();

		test_Zadania = sharedPref.getString("2", "");
		a_Zadania = test_Zadania.split("\\|\\|");
		if(test_Zadania.equals(""))
			c_Zadania = 0;
		else
			c_Zadania = a_Zadania.length;
		Log.e("igraszki",String.valueOf(c_Zadania));
		for (int i = 0; i < c_Zadania + 25; i++)
		{
			numbers.add(i);
		}
		Collections.shuffle(numbers);
		for (int i = 0; i < 8; i++)
		{
			if (numbers.get(i) >= 25)
			{
				zadania.add(getString(R.string.Igraszki) + "|" + Data.IgraszkiUser.get(numbers.get(i) - 25) + "|" + Data.IgraszkiTime.get(numbers.get(i)));
			}
			else
			{
				zadania.add(getString(R.string.Igraszki) + "|" + getString(Data.Igraszki.get(numbers.get(i))) + "|" + Data.IgraszkiTime.get(numbers.get(i)));
			}
		}
		numbers.clear();

		test_Zadania = sharedPref.getString("3", "");
		a_Zadania = test_Zadania.split("\\|\\|");
		if(test_Zadania.equals(""))
			c_Zadania = 0;
		else
			c_Zadania = a_Zadania.length;
		Log.e("szalenstwo",String.valueOf(c_Zadania));
		for (int i = 0; i < c_Zadania + 25; i++)
		{
			numbers.add(i);
		}
		Collections.shuffle(numbers);
		for (int i = 0; i < 8; i++)
		{
			if (numbers.get(i) >= 25)
			{
				zadania.add(getString(R.string.Szalenstwo) + "|" + Data.SzalenstwoUser.get(numbers.get(i) - 25) + "|" + Data.SzalenstwoTime.get(numbers.get(i)));
			}
			else
			{
				zadania.add(getString(R.string.Szalenstwo) + "|" + getString(Data.Szalenstwo.get(numbers.get(i))) + "|" + Data.SzalenstwoTime.get(numbers.get(i)));
			}
		}
		// Three categories of 8 tasks give exactly 24 entries, which this loop and the check in
		// nextTask rely on.
		for(int x=0;x<24;x++)
		{
			Log.e("zadania",zadania.get(x));
		}
	}
	
	private void nextTask()
	{
		// 24 is the size of zadania, so at this point every task has been shown and only the
		// summary is left.
		if(id_Zadania == 24)
		{
			ll_Pytanie.setVisibility(View.GONE);
			ll_Timer.setVisibility(View.GONE);
			tv_Timer.setText("");
			tv_Kategoria.setText(getString(R.string.Podsumowanie));
			if(i_Partnerka > i_Partner)
			{
				tv_Imie.setText(imiePartnerki + "\n" + getString(R.string.Wygrywa));
				tv_Zadanie.setText(getString(R.string.Wygrana));
			}
			else if(i_Partner > i_Partnerka)
			{
				tv_Imie.setText(imiePartnera + "\n" + getString(R.string.Wygrywa));
				tv_Zadanie.setText(getString(R.string.Wygrana));
			}
			else
			{
				tv_Imie.setText(getString(R.string.RemisBig));
				tv_Zadanie.setText(getString(R.string.Remis));
			}
			// Without this, a tap on the timer in the summary would still run the last task's
			// listener.
			tv_Timer.setOnClickListener(null);
		}
		else
		{
			
			ll_Pytanie.setVisibility(View.GONE);
			ll_Timer.setVisibility(View.VISIBLE);
			
			String caleZadanie = zadania.get(id_Zadania);
			// The separator is quoted because a bare "|" is regex alternation and would split
			// between every character.
			String[] podzieloneZadanie = caleZadanie.split(Pattern.quote("|"));

			// Declared final so the click listener below can capture it.
			final int Czas = Integer.parseInt(podzieloneZadanie[2]);
			tv_Kategoria.setText(podzieloneZadanie[0]);
			tv_Zadanie.setText(podzieloneZadanie[1]);

			//klikniecie START
			tv_Timer.setText(getString(R.string.StartBig));
			tv_Timer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startTimer(Czas);
					// After the first tap starts the countdown, the listener is swapped so that a
					// second tap skips the task. The skip clears i_Timer so onPause and onResume
					// stop touching the cancelled timer.
					tv_Timer.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							taskTimer.cancel();
							i_Timer = 0;
							nextTask();
						}
					});
				}
			});

			// Tasks at even indices, starting with the first one, go to the partnerka.
			if(id_Zadania % 2 == 0)
			{
				tv_Imie.setText(imiePartnerki);
				i_Punkty = 0;
			}
			else
			{
				tv_Imie.setText(imiePartnera);
				i_Punkty = 1;
			}

			id_Zadania++;
			//AdMob Ad
			Log.e("SHOWAD",""+showAd);
			// Tracing the counter gives 0→1, 1→2, then at 2 an ad is tried and the counter goes
			// back to 1. So ads come on the third task and on every second task after it, but only
			// if one has loaded.
			if(showAd == 2)
			{
				showAd = 0;
				if(mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				}
			}
			showAd++;
		}
	}

	//BACK BUTTON
	@Override
	public void onBackPressed() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(R.string.Wyjscie);
		alertDialogBuilder
				.setMessage(R.string.CzyWyjsc)
				.setCancelable(false)
				.setPositiveButton(R.string.Tak,new DialogInterface.OnClickListener() {
					// The flag is set before finish so that a countdown ending in between plays no
					// sound.
					public void onClick(DialogInterface dialog,int id) {
						didWeQuit = 1;
						finish();
					}
				})
				.setNegativeButton(R.string.Nie,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.cancel();
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
}
