/*
 * Shows and edits three task lists kept in the default shared preferences under keys "1", "2" and
 * "3", each value a run of "text|time||" entries. onCreate reads each value, splits it into
 * entries and inflates one row per entry into its category's layout. Each of those rows gets a
 * delete handler that removes the row and rewrites the stored value without that entry. The add
 * button opens a full-screen popup whose Add handler appends a new entry to the chosen category,
 * commits it and restarts the activity so every row is rebuilt from storage. All handlers share
 * one preferences editor and read the current stored value before writing.
 */
package com.calvato.passion;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

public class EditActivity extends Activity {
    private SharedPreferences sharedPref;
    /**
     * Created once in onCreate and reused by every handler; each write through it is followed by
     * commit.
     */
    private SharedPreferences.Editor sharedPrefEdit;
    private LinearLayout ll_Rozgrzewka;
    private LinearLayout ll_Igraszki;
    private LinearLayout ll_Szalenstwo;
    private TextView tv_Rozgrzewka;
    private TextView tv_Igraszki;
    private TextView tv_Szalenstwo;
    private TextView tv_Namietnosc;
    private EditText et_zadanie;
    /**
     * Raw stored value per category as read in onCreate; used only for parsing and logging, while
     * the handlers read storage again.
     */
    private String z_Rozgrzewka;
    private String z_Igraszki;
    private String z_Szalenstwo;
    /**
     * Entry counts per category: 0 when the stored value is empty, otherwise the number of
     * "||"-separated pieces, e.g. 2 for "a|10||b|5||".
     */
    private int c_Rozgrzewka;
    private int c_Igraszki;
    private int c_Szalenstwo;
    /**
     * Entries parsed in onCreate, each "text|time" without the trailing bars; these snapshots go
     * stale once a row is deleted.
     */
    private String[] a_Rozgrzewka;
    private String[] a_Igraszki;
    private String[] a_Szalenstwo;
    private LayoutInflater inflater;
    /**
     * Overwritten by every inflate, so listeners must capture their own final locals rather than
     * this field.
     */
    private View genericView;
    private Spinner sp_kategoria;
    private Spinner sp_czas;
    /**
     * Preference key of the category chosen in the add popup: 1, 2 or 3.
     */
    private int id_Kategorii;
    private Button btn_AddTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        // Keeps the display on while this screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPrefEdit = sharedPref.edit();
        // Font loaded from the app's assets; it is applied only to the title view.
        Typeface montezRegular = Typeface.createFromAsset(getAssets(), "fonts/montezRegular.ttf");

        tv_Namietnosc = findViewById(R.id.tv_Namietnosc);

        tv_Rozgrzewka = findViewById(R.id.tv_Rozgrzewka);
        tv_Igraszki = findViewById(R.id.tv_Igraszki);
        tv_Szalenstwo = findViewById(R.id.tv_Szalenstwo);
        tv_Namietnosc.setTypeface(montezRegular);

        ll_Rozgrzewka = findViewById(R.id.ll_Rozgrzewka);
        ll_Igraszki = findViewById(R.id.ll_Igraszki);
        ll_Szalenstwo = findViewById(R.id.ll_Szalenstwo);
        z_Rozgrzewka=sharedPref.getString("1", "");
        a_Rozgrzewka=z_Rozgrzewka.split("\\|\\|");
        // Splitting an empty string yields one empty piece, so taking the length would count a
        // task that does not exist; an empty first piece is read as an empty list.
        if (a_Rozgrzewka[0].equals("")) {
            c_Rozgrzewka=0;}
        else c_Rozgrzewka=a_Rozgrzewka.length;

        z_Igraszki=sharedPref.getString("2", "");
        a_Igraszki=z_Igraszki.split("\\|\\|");
        if (a_Igraszki[0].equals("")) {
            c_Igraszki=0;}
        else c_Igraszki= a_Igraszki.length;

        z_Szalenstwo=sharedPref.getString("3", "");
        a_Szalenstwo=z_Szalenstwo.split("\\|\\|");
        if (a_Szalenstwo[0].equals("")) {
            c_Szalenstwo=0;}
        else c_Szalenstwo=a_Szalenstwo.length;

        ///ROZGRZEWKA
        for (int x = 0; x < c_Rozgrzewka; x++) {
            // Splitting "a|10" on a single bar gives {"a", "10"}; only the text part is shown in
            // the row.
            final String[] tresc = a_Rozgrzewka[x].split("\\|");
            // The whole entry is kept for matching on delete, so two entries with the same text
            // but different times are told apart.
            final String wpis = a_Rozgrzewka[x];
            inflater = LayoutInflater.from(this);
            genericView = inflater.inflate(R.layout.inflater_task, null);
            ll_Rozgrzewka.addView(genericView);
            // The delete listener captures this local row rather than the genericView field, which
            // the next iteration overwrites, so each click removes its own row.
            final LinearLayout ll_genericView = genericView.findViewById(R.id.ll_genericView);
            final TextView tv_Tresc = genericView.findViewById(R.id.tv_Tresc);
            tv_Tresc.setText(tresc[0]);
            final LinearLayout ll_Delete = genericView.findViewById(R.id.ll_Delete);
            ll_Delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ll_Rozgrzewka.removeView(ll_genericView);
                    // Storage is read again rather than using a_Rozgrzewka, since earlier
                    // deletions on this screen have already rewritten key "1".
                    String test_sRozgrzewka= sharedPref.getString("1", "");
                    String zapis="";
                    String[] test_aRozgrzewka=test_sRozgrzewka.split("\\|\\|");
                    // Only the first entry equal to this row's is dropped, and empty pieces are not
                    // written back, so no other task is lost and the value never becomes "||".
                    boolean usuniety=false;
                    for(String s:test_aRozgrzewka) {
                        if (!usuniety && s.equals(wpis)){
                            usuniety=true;
                        } else if (!s.equals("")){
                            zapis += s + "||";
                        }
                    }
                    // Example: stored "a|10||b|5||a|10||" and wpis "a|10" give "b|5||a|10||".
                    sharedPrefEdit.putString("1", zapis);
                    sharedPrefEdit.commit();
                }
            });
        }

        ///IGRASZKI
        for (int x = 0; x < c_Igraszki; x++) {
            // Same row setup as the first category, with entries taken from key "2".
            final String[] tresc = a_Igraszki[x].split("\\|");
            final String wpis = a_Igraszki[x];
            inflater = LayoutInflater.from(this);
            genericView = inflater.inflate(R.layout.inflater_task, null);
            ll_Igraszki.addView(genericView);
            final LinearLayout ll_genericView = genericView.findViewById(R.id.ll_genericView);
            final TextView tv_Tresc = genericView.findViewById(R.id.tv_Tresc);
            tv_Tresc.setText(tresc[0]);
            final LinearLayout ll_Delete = genericView.findViewById(R.id.ll_Delete);
            ll_Delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ll_Igraszki.removeView(ll_genericView);
                    // Same rule as the first category: reads the fresh value under key "2" and
                    // drops only the first entry equal to this row's.
                    String test_sIgraszki= sharedPref.getString("2", "");
                    String zapis="";
                    String[] test_aIgraszki=test_sIgraszki.split("\\|\\|");
                    boolean usuniety=false;
                    for(String s:test_aIgraszki) {
                        if (!usuniety && s.equals(wpis)){
                            usuniety=true;
                        } else if (!s.equals("")){
                            zapis += s + "||";
                        }
                    }
                    // Removing the last entry writes "", which leaves the key present but empty;
                    // onCreate reads that as zero entries.
                    sharedPrefEdit.putString("2", zapis);
                    sharedPrefEdit.commit();
                }
            });
        }

        ///SZALENSTWO
        for (int x = 0; x < c_Szalenstwo; x++) {
            // Same row setup again for the third category, backed by key "3".
            final String[] tresc = a_Szalenstwo[x].split("\\|");
            final String wpis = a_Szalenstwo[x];
            inflater = LayoutInflater.from(this);
            genericView = inflater.inflate(R.layout.inflater_task, null);
            ll_Szalenstwo.addView(genericView);
            final LinearLayout ll_genericView = genericView.findViewById(R.id.ll_genericView);
            final TextView tv_Tresc = genericView.findViewById(R.id.tv_Tresc);
            tv_Tresc.setText(tresc[0]);
            final LinearLayout ll_Delete = genericView.findViewById(R.id.ll_Delete);
            ll_Delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ll_Szalenstwo.removeView(ll_genericView);
                    String test_sSzalenstwo= sharedPref.getString("3", "");
                    String zapis="";
                    String[] test_aSzalenstwo=test_sSzalenstwo.split("\\|\\|");
                    boolean usuniety=false;
                    for(String s:test_aSzalenstwo) {
                        if (!usuniety && s.equals(wpis)){
                            usuniety=true;
                        } else if (!s.equals("")){
                            zapis += s + "||";
                        }
                    }
                    sharedPrefEdit.putString("3", zapis);
                    sharedPrefEdit.commit();
                }
            });
        }
        // Each log line is the count joined directly to the raw value, e.g. "2a|10||b|5||".
        Log.e("elemenety",c_Rozgrzewka+z_Rozgrzewka);
        Log.e("elemenety",c_Igraszki+z_Igraszki);
        Log.e("elemenety",c_Szalenstwo+z_Szalenstwo);

        btn_AddTask = findViewById(R.id.btn_AddTask);
        btn_AddTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater layoutInflater
                        = (LayoutInflater) getBaseContext()
                        .getSystemService(LAYOUT_INFLATER_SERVICE);
                final View popupView = layoutInflater.inflate(R.layout.popup, null);
                // MATCH_PARENT in both directions makes the popup cover the whole window.
                final PopupWindow popupWindow = new PopupWindow(
                        popupView,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                Button btnDodaj = popupView.findViewById(R.id.btn_Dodaj);
                Button btnAnuluj = popupView.findViewById(R.id.btn_Cancel);
                // These fields are reassigned each time the popup opens, so the Add handler reads
                // the views of the popup currently shown.
                et_zadanie = popupView.findViewById(R.id.et_Zadanie);
                sp_kategoria = popupView.findViewById(R.id.sp_Kategoria);
                sp_czas = popupView.findViewById(R.id.sp_Czas);

                btnDodaj.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Entry format: text "x" with time "10" gives "x|10||", which is appended
                        // to the chosen category's value. Bars are taken out of the text, as they
                        // separate the parts.
                        final String zadanie = et_zadanie.getText().toString().replace("|", "") + "|"+ sp_czas.getSelectedItem().toString() + "||";
                        // The spinner label is upper-cased before comparing, so it matches only if
                        // the string resource is itself in upper case.
                        if (sp_kategoria.getSelectedItem().toString().toUpperCase().equals(getString(R.string.Rozgrzewka))) {
                            id_Kategorii = 1;
                            String[] tresc = zadanie.split("\\|");
                            inflater = LayoutInflater.from(EditActivity.this);
                            genericView = inflater.inflate(R.layout.inflater_task, null);
                            ll_Rozgrzewka.addView(genericView);
                            final LinearLayout ll_genericView = genericView.findViewById(R.id.ll_genericView);
                            final TextView tv_Tresc = genericView.findViewById(R.id.tv_Tresc);
                            tv_Tresc.setText(tresc[0]);
                            final LinearLayout ll_Delete = genericView.findViewById(R.id.ll_Delete);
                            // This row's delete only removes the view; the activity is recreated
                            // at the end of this handler, and the rebuilt row gets the handler
                            // that also updates storage.
                            ll_Delete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ll_Rozgrzewka.removeView(ll_genericView);
                                }
                            });

                        } else if (sp_kategoria.getSelectedItem().toString().toUpperCase().equals(getString(R.string.Igraszki))) {
                            id_Kategorii = 2;
                            String[] tresc = zadanie.split("\\|");
                            inflater = LayoutInflater.from(EditActivity.this);
                            genericView = inflater.inflate(R.layout.inflater_task, null);
                            ll_Igraszki.addView(genericView);
                            final LinearLayout ll_genericView = genericView.findViewById(R.id.ll_genericView);
                            final TextView tv_Tresc = genericView.findViewById(R.id.tv_Tresc);
                            tv_Tresc.setText(tresc[0]);
                            final LinearLayout ll_Delete = genericView.findViewById(R.id.ll_Delete);
                            ll_Delete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ll_Igraszki.removeView(ll_genericView);
                                }
                            });
                        } else {
                            // Any label matching neither of the first two falls through to the
                            // third category.
                            id_Kategorii = 3;
                            String[] tresc = zadanie.split("\\|");
                            inflater = LayoutInflater.from(EditActivity.this);
                            genericView = inflater.inflate(R.layout.inflater_task, null);
                            ll_Szalenstwo.addView(genericView);
                            final LinearLayout ll_genericView = genericView.findViewById(R.id.ll_genericView);
                            final TextView tv_Tresc = genericView.findViewById(R.id.tv_Tresc);
                            tv_Tresc.setText(tresc[0]);
                            final LinearLayout ll_Delete = genericView.findViewById(R.id.ll_Delete);
                            ll_Delete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ll_Szalenstwo.removeView(ll_genericView);
                                }
                            });
                        }
                        // Appends to the current stored value: "a|10||" plus "b|5||" gives
                        // "a|10||b|5||", which onCreate splits back into two entries.
                        String obecne_zadanie = sharedPref.getString(String.valueOf(id_Kategorii), "");
                        sharedPrefEdit.putString(String.valueOf(id_Kategorii), obecne_zadanie + zadanie);
                        sharedPrefEdit.commit();
                        popupWindow.dismiss();
                        // Finishing and starting the same intent rebuilds all three lists from
                        // storage; overridePendingTransition(0, 0) turns off the animation so the
                        // reload does not show as a transition.
                        finish();
                        startActivity(getIntent());
                        overridePendingTransition(0, 0);
                    }
                });

                btnAnuluj.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel only closes the popup; nothing is stored.
                        popupWindow.dismiss();
                    }
                });

                // The popup is shown first and made focusable afterwards; update applies the new
                // focusable flag so the text field can receive typing.
                popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                popupWindow.setFocusable(true);
                popupWindow.update();
                }
        });

    }
}
