/*
 * Builds three parallel task catalogues held in public static lists: for each category, a list of
 * built-in string resource ids, a list of user-entered task texts, and a time list. The time list
 * holds the built-in times first and then the user times. run clears all nine lists and then calls
 * the three add methods, which fill the built-in entries. Each add method then appends user tasks
 * read from the app's default SharedPreferences under keys "1", "2" and "3". Callers read the
 * lists directly, so they only see data after run has completed.
 */
package com.calvato.passion;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;

public class Data {
    //Rozgrzewka
    static public ArrayList<Integer> Rozgrzewka = new ArrayList<Integer>();
    /**
     * Only the texts of user tasks are kept here. Their times sit in RozgrzewkaTime after the 25
     * built-in times, so user entry i has its time at index Rozgrzewka.size() + i.
     */
    public static ArrayList<String> RozgrzewkaUser = new ArrayList<String>();
    //Igraszki
    static public ArrayList<Integer> Igraszki = new ArrayList<Integer>();
    public static ArrayList<String>IgraszkiUser = new ArrayList<String>();
    //Szalenstwo
    static public ArrayList<Integer> Szalenstwo = new ArrayList<Integer>();
    public static ArrayList<String>SzalenstwoUser = new ArrayList<String>();
    //Info
    public static ArrayList<Integer> RozgrzewkaTime = new ArrayList<Integer>();
    public static ArrayList<Integer> IgraszkiTime = new ArrayList<Integer>();
    public static ArrayList<Integer> SzalenstwoTime= new ArrayList<Integer>();

    /**
     * Clearing before refilling keeps repeated calls from adding the built-in entries twice, which
     * would shift every user time to a later index, and from keeping user tasks of an earlier load.
     */
    public static void run(Context context) {
        Rozgrzewka.clear();
        Igraszki.clear();
        Szalenstwo.clear();
        RozgrzewkaUser.clear();
        IgraszkiUser.clear();
        SzalenstwoUser.clear();
        RozgrzewkaTime.clear();
        IgraszkiTime.clear();
        SzalenstwoTime.clear();


        // The three loads touch disjoint lists and read different preference keys, so their order
        // does not change the result.
        addRozgrzewka(context);
        addIgraszki(context);
        addSzalenstwo(context);
    }

    /**
     * Only appends. Calling it without first clearing the lists, as run does, duplicates the
     * built-in entries and breaks the index pairing with user times.
     */
    public static void addRozgrzewka(Context context) {
        // ROZGRZEWKA
        Rozgrzewka.add(R.string.Rozgrzewka_1);
        RozgrzewkaTime.add(60);

        Rozgrzewka.add(R.string.Rozgrzewka_2);
        RozgrzewkaTime.add(120);

        Rozgrzewka.add(R.string.Rozgrzewka_3);
        RozgrzewkaTime.add(90);

        Rozgrzewka.add(R.string.Rozgrzewka_4);
        RozgrzewkaTime.add(90);

        Rozgrzewka.add(R.string.Rozgrzewka_5);
        RozgrzewkaTime.add(60);

        Rozgrzewka.add(R.string.Rozgrzewka_6);
        RozgrzewkaTime.add(60);

        Rozgrzewka.add(R.string.Rozgrzewka_7);
        RozgrzewkaTime.add(90);

        Rozgrzewka.add(R.string.Rozgrzewka_8);
        RozgrzewkaTime.add(60);

        Rozgrzewka.add(R.string.Rozgrzewka_9);
        RozgrzewkaTime.add(90);

        Rozgrzewka.add(R.string.Rozgrzewka_10);
        RozgrzewkaTime.add(90);

        Rozgrzewka.add(R.string.Rozgrzewka_11);
        RozgrzewkaTime.add(120);

        Rozgrzewka.add(R.string.Rozgrzewka_12);
        RozgrzewkaTime.add(60);

        Rozgrzewka.add(R.string.Rozgrzewka_13);
        RozgrzewkaTime.add(60);

        Rozgrzewka.add(R.string.Rozgrzewka_14);
        RozgrzewkaTime.add(90);

        Rozgrzewka.add(R.string.Rozgrzewka_15);
        RozgrzewkaTime.add(60);

        Rozgrzewka.add(R.string.Rozgrzewka_16);
        RozgrzewkaTime.add(60);

        Rozgrzewka.add(R.string.Rozgrzewka_17);
        RozgrzewkaTime.add(60);

        Rozgrzewka.add(R.string.Rozgrzewka_18);
        RozgrzewkaTime.add(60);

        Rozgrzewka.add(R.string.Rozgrzewka_19);
        RozgrzewkaTime.add(60);

        Rozgrzewka.add(R.string.Rozgrzewka_20);
        RozgrzewkaTime.add(120);

        Rozgrzewka.add(R.string.Rozgrzewka_21);
        RozgrzewkaTime.add(120);

        Rozgrzewka.add(R.string.Rozgrzewka_22);
        RozgrzewkaTime.add(120);

        Rozgrzewka.add(R.string.Rozgrzewka_23);
        RozgrzewkaTime.add(90);

        Rozgrzewka.add(R.string.Rozgrzewka_24);
        RozgrzewkaTime.add(60);

        Rozgrzewka.add(R.string.Rozgrzewka_25);
        RozgrzewkaTime.add(90);
        // User tasks are stored as "text|time||text|time..."
        SharedPreferences pref =PreferenceManager.getDefaultSharedPreferences(context);
        int c_Zadania;
        // Key "1" holds this category's user tasks. A missing key yields "", which means no user
        // tasks.
        String z_Zadania=pref.getString("1","");
        String[]a_Zadania=z_Zadania.split("\\|\\|");
        Log.e("z_Zadania",z_Zadania);
        // The empty check is required because "".split(...) returns a one-element array holding
        // "". Without the check, the loop would try to parse a task with no time field and throw.
        if(z_Zadania.equals(""))
            c_Zadania=0;
        else
            c_Zadania=a_Zadania.length;

        Log.e("c_Zadania",""+c_Zadania);
        // Example: "Kiss|90||Dance|120" splits into ["Kiss|90", "Dance|120"], so c_Zadania is 2.
        // RozgrzewkaUser gains "Kiss" and "Dance", and RozgrzewkaTime gains 90 and 120 at indices
        // 25 and 26.
        for(int x=0;x<c_Zadania;x++) {
            // An entry without "|" gives a one-element array, so zadanie[1] throws
            // ArrayIndexOutOfBoundsException. A non-integer time throws NumberFormatException. In
            // both cases, user entries added earlier in this loop remain in the lists. A "|"
            // inside the task text shifts the fields, so the text is cut short and the next
            // fragment is parsed as the time.
            String []zadanie=a_Zadania[x].split("\\|");
            RozgrzewkaUser.add(zadanie[0]);
            RozgrzewkaTime.add(Integer.parseInt(zadanie[1]));
        }
    }

    /**
     * Works the same as addRozgrzewka for this category, reading user tasks from key "2".
     */
    public static void addIgraszki(Context context) {
        // IGRASZKI
        Igraszki.add(R.string.Igraszki_1);
        IgraszkiTime.add(120);

        Igraszki.add(R.string.Igraszki_2);
        IgraszkiTime.add(90);

        Igraszki.add(R.string.Igraszki_3);
        IgraszkiTime.add(180);

        Igraszki.add(R.string.Igraszki_4);
        IgraszkiTime.add(90);

        Igraszki.add(R.string.Igraszki_5);
        IgraszkiTime.add(120);

        Igraszki.add(R.string.Igraszki_6);
        IgraszkiTime.add(120);

        Igraszki.add(R.string.Igraszki_7);
        IgraszkiTime.add(60);

        Igraszki.add(R.string.Igraszki_8);
        IgraszkiTime.add(120);

        Igraszki.add(R.string.Igraszki_9);
        IgraszkiTime.add(120);

        Igraszki.add(R.string.Igraszki_10);
        IgraszkiTime.add(90);

        Igraszki.add(R.string.Igraszki_11);
        IgraszkiTime.add(120);

        Igraszki.add(R.string.Igraszki_12);
        IgraszkiTime.add(120);

        Igraszki.add(R.string.Igraszki_13);
        IgraszkiTime.add(120);

        Igraszki.add(R.string.Igraszki_14);
        IgraszkiTime.add(180);

        Igraszki.add(R.string.Igraszki_15);
        IgraszkiTime.add(180);

        Igraszki.add(R.string.Igraszki_16);
        IgraszkiTime.add(180);

        Igraszki.add(R.string.Igraszki_17);
        IgraszkiTime.add(180);

        Igraszki.add(R.string.Igraszki_18);
        IgraszkiTime.add(180);

        Igraszki.add(R.string.Igraszki_19);
        IgraszkiTime.add(90);

        Igraszki.add(R.string.Igraszki_20);
        IgraszkiTime.add(120);

        Igraszki.add(R.string.Igraszki_21);
        IgraszkiTime.add(90);

        Igraszki.add(R.string.Igraszki_22);
        IgraszkiTime.add(90);

        Igraszki.add(R.string.Igraszki_23);
        IgraszkiTime.add(90);

        Igraszki.add(R.string.Igraszki_24);
        IgraszkiTime.add(120);

        Igraszki.add(R.string.Igraszki_25);
        IgraszkiTime.add(180);
        SharedPreferences pref =PreferenceManager.getDefaultSharedPreferences(context);
        int c_Zadania;
        // Key "2" holds this category's user tasks, in the same "||"-separated format as key "1".
        String z_Zadania=pref.getString("2","");
        String[]a_Zadania=z_Zadania.split("\\|\\|");
        if(z_Zadania.equals(""))
            c_Zadania=0;
        else
            c_Zadania=a_Zadania.length;
        // Logs the raw stored string at error level on every load. The count is not logged here.
        Log.e("z_Zadania",z_Zadania);
        // User times land after the 25 built-in values in IgraszkiTime, matching IgraszkiUser
        // index for index.
        for(int x=0;x<c_Zadania;x++) {
            String []zadanie=a_Zadania[x].split("\\|");
            IgraszkiUser.add(zadanie[0]);
            IgraszkiTime.add(Integer.parseInt(zadanie[1]));
        }
    }

    /**
     * Works the same as the other two loaders, reading user tasks from key "3" without logging.
     */
    public static void addSzalenstwo(Context context) {
        // SZALEŃSTWO
        Szalenstwo.add(R.string.Szalenstwo_1);
        SzalenstwoTime.add(120);

        Szalenstwo.add(R.string.Szalenstwo_2);
        SzalenstwoTime.add(120);

        Szalenstwo.add(R.string.Szalenstwo_3);
        SzalenstwoTime.add(240);

        Szalenstwo.add(R.string.Szalenstwo_4);
        SzalenstwoTime.add(180);

        Szalenstwo.add(R.string.Szalenstwo_5);
        SzalenstwoTime.add(180);

        Szalenstwo.add(R.string.Szalenstwo_6);
        SzalenstwoTime.add(180);

        Szalenstwo.add(R.string.Szalenstwo_7);
        SzalenstwoTime.add(180);

        Szalenstwo.add(R.string.Szalenstwo_8);
        SzalenstwoTime.add(180);

        Szalenstwo.add(R.string.Szalenstwo_9);
        SzalenstwoTime.add(180);

        Szalenstwo.add(R.string.Szalenstwo_10);
        SzalenstwoTime.add(180);

        Szalenstwo.add(R.string.Szalenstwo_11);
        SzalenstwoTime.add(120);

        Szalenstwo.add(R.string.Szalenstwo_12);
        SzalenstwoTime.add(180);

        Szalenstwo.add(R.string.Szalenstwo_13);
        SzalenstwoTime.add(180);

        Szalenstwo.add(R.string.Szalenstwo_14);
        SzalenstwoTime.add(180);

        Szalenstwo.add(R.string.Szalenstwo_15);
        SzalenstwoTime.add(180);

        Szalenstwo.add(R.string.Szalenstwo_16);
        SzalenstwoTime.add(180);

        Szalenstwo.add(R.string.Szalenstwo_17);
        SzalenstwoTime.add(180);

        Szalenstwo.add(R.string.Szalenstwo_18);
        SzalenstwoTime.add(180);

        Szalenstwo.add(R.string.Szalenstwo_19);
        SzalenstwoTime.add(180);

        Szalenstwo.add(R.string.Szalenstwo_20);
        SzalenstwoTime.add(180);

        Szalenstwo.add(R.string.Szalenstwo_21);
        SzalenstwoTime.add(180);

        Szalenstwo.add(R.string.Szalenstwo_22);
        SzalenstwoTime.add(240);

        Szalenstwo.add(R.string.Szalenstwo_23);
        SzalenstwoTime.add(240);

        Szalenstwo.add(R.string.Szalenstwo_24);
        SzalenstwoTime.add(240);

        Szalenstwo.add(R.string.Szalenstwo_25);
        SzalenstwoTime.add(180);
        SharedPreferences pref =PreferenceManager.getDefaultSharedPreferences(context);
        int c_Zadania;
        // Key "3" holds this category's user tasks. Here too, an absent key yields "" and
        // therefore adds no user tasks.
        String z_Zadania=pref.getString("3","");
        String[]a_Zadania=z_Zadania.split("\\|\\|");
        if(z_Zadania.equals(""))
            c_Zadania=0;
        else
            c_Zadania=a_Zadania.length;
        // Parsing is identical to the other categories: the same empty-string guard, the same "|"
        // split and the same exceptions on a missing or non-numeric time.
        for(int x=0;x<c_Zadania;x++) {
            String []zadanie=a_Zadania[x].split("\\|");

            SzalenstwoUser.add(zadanie[0]);
            // Keeps SzalenstwoTime aligned so that user entry i's time sits at index 25 + i.
            SzalenstwoTime.add(Integer.parseInt(zadanie[1]));
        }
    }
}
