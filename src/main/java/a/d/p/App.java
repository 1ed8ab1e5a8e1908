/*
 * Application class whose onCreate starts OneSignal, creates a Gson instance, opens the "colorsvg"
 * SharedPreferences with a single editor, and initializes PRDownloader. Every other method depends
 * on that setup, because gson, sharedPreferences and editor stay null until onCreate runs. Saved
 * SvgData objects are stored as Gson JSON keyed by their name, in the same file as the hint count,
 * rated, mute and title settings. Each setter commits synchronously. bannerConfig and configs are
 * static fields shared across the app and are not assigned here.
 */
package a.d.p;

import a.d.c.Contants;
import a.d.r.o.SvgData;
import a.d.r.o.kk.BannerConfig;
import a.d.r.o.kk.Configs;

import android.app.Application;
import android.content.SharedPreferences;

import com.downloader.PRDownloader;
import com.google.gson.Gson;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class App extends Application {
    /**
     * Drawings and settings share this file, so getAllSave must filter keys to pick out drawings.
     */
    private final String SHARED_PREFERENCES_NAME = "colorsvg";
    private SharedPreferences.Editor editor = null;
    private SharedPreferences sharedPreferences = null;
    private Gson gson = null;
    public static BannerConfig bannerConfig;
    public static Configs[] configs;

    @Override
    public void onCreate() {
        super.onCreate();

        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

        gson = new Gson();
        initSharePreferences();
        PRDownloader.initialize(getApplicationContext());
    }

    private void initSharePreferences() {
        sharedPreferences = getSharedPreferences(SHARED_PREFERENCES_NAME, MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * The key is svgData.getName(), so saving another SvgData with the same name replaces the
     * earlier one.
     */
    public void saveSvgData(SvgData svgData) {
        String json = gson.toJson(svgData, SvgData.class);
        editor.putString(svgData.getName(), json);
        editor.commit();
    }

    /**
     * Picks keys that start with "design" or contain "CuteColor/bonus" and loads each one through
     * getSvgData, which may write back an assigned time. The names are returned with the larger
     * addTime first, so addTimes 5 and 9 put the second drawing's name first.
     */
    public String[] getAllSave() {
        Set<String> keys = sharedPreferences.getAll().keySet();
        ArrayList<SvgData> array = new ArrayList<>();
        for (String key : keys) {
            if (key.startsWith("design") || key.contains("CuteColor/bonus"))
                array.add(getSvgData(key));
        }
        // Orders by addTime, larger values first.
        Collections.sort(array, (first, second) -> Long.compare(second.getAddTime(), first.getAddTime()));
        List<String> names = new ArrayList<>();
        for (SvgData data : array) {
            names.add(data.getName());
        }
        return names.toArray(new String[names.size()]);
    }

    public int getHint() {
        // Returns HINT_MAX (2) when no hint count has ever been stored.
        return sharedPreferences.getInt("HINTHINT", Contants.HINT_MAX);
    }

    public void setHint(int number) {
        // Values outside 0..HINT_MAX are ignored: 3 or -1 leave the stored count unchanged.
        if (number > Contants.HINT_MAX || number < 0)
            return;
        editor.putInt("HINTHINT", number);
        editor.commit();
    }

    /**
     * Returns null for a missing key, because the empty default skips parsing. An entry with
     * addTime 0 gets a time from assignTime and is saved again, so later reads see that same time.
     */
    public SvgData getSvgData(String key) {
        String json = sharedPreferences.getString(key, "");
        if (!json.isEmpty()) {
            SvgData svgData = gson.fromJson(json, SvgData.class);
            if (svgData.getAddTime() == 0) {
                svgData.assignTime();
                saveSvgData(svgData);
            }
            return svgData;
        }
        return null;
    }

    public void removeSvgData(String key) {
        editor.remove(key);
        editor.commit();
    }

    public void setRated(boolean value) {
        editor.putBoolean("rate", value);
        editor.commit();
    }

    public boolean getRated() {
        return sharedPreferences.getBoolean("rate", false);
    }

    public void setMute(boolean value) {
        editor.putBoolean("mute", value);
        editor.commit();
    }

    public boolean getMute() {
        return sharedPreferences.getBoolean("mute", false);
    }

    public String getAppTitle() {
        return sharedPreferences.getString("name", "Anime Paint");
    }

    public void setAppTitle(String value) {
        editor.putString("name", value);
        editor.commit();
    }
}
