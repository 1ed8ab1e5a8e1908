/*
 * Shows the splash layout while a background task fetches two JSON configs keyed by this package
 * name, then opens MainActivity and finishes. The first reply is a list of Configs; entries whose
 * p field matches an installed package are removed and the rest go to App.configs. The second
 * reply becomes App.bannerConfig, and a non-empty name in it also becomes the app title. Each
 * request can fail without stopping the other, and MainActivity starts after both have run.
 */
package a.d.p;

import a.d.c.Contants;
import a.d.r.o.kk.BannerConfig;
import a.d.r.o.kk.Configs;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import dev.ixnonia.animepro.R;

import io.fabric.sdk.android.Fabric;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Splash extends Activity {
    /**
     * One client serves both requests in turn on the task's worker thread.
     */
    private final OkHttpClient client = new OkHttpClient();
    private Gson gson = new Gson();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // FLAG_LAYOUT_NO_LIMITS lets the splash draw outside the screen's decor bounds. It is set
        // only from KitKat up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow()
                    .setFlags(
                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.splash);
        new LoadConfigTask().execute();
    }

    private void startMainActivity() {
        Intent mainActivity = new Intent(this, MainActivity.class);

        startActivity(mainActivity);
        // Finishing removes the splash, so pressing back in MainActivity does not return to it.
        finish();
    }

    final class LoadConfigTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            Request request = new Request.Builder()
                    .url(Contants.URL_CONFIG + getPackageName()).build();

            // try-with-resources closes the response on every path, including exceptions.
            try (Response response = client.newCall(request).execute()) {
                if(response.isSuccessful()) {
                    String bodyString = response.body().string();
                    // An unsuccessful or empty reply leaves App.configs unchanged.
                    if(bodyString != null && !bodyString.isEmpty()) {
                        Configs[] cfs = gson.fromJson(bodyString, Configs[].class);
                        List<Configs> configsList = new ArrayList<>(Arrays.asList(cfs));
                        // drop configs for apps that are already installed
                        List<ApplicationInfo> packages = Splash.this.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
                        // Each installed package is checked against the remaining list, so a
                        // config that matches any installed package is dropped.
                        for (ApplicationInfo packageInfo : packages) {

                            Iterator<Configs> iterator = configsList.iterator();
                            while (iterator.hasNext()) {
                                Configs config = iterator.next();
                                if (packageInfo.packageName.equals(config.p)) {
                                    iterator.remove();
                                }
                            }
                        }
                        App.configs = configsList.toArray(new Configs[configsList.size()]);
                    }
                }
            }  catch (IOException | JsonParseException e) {
                // A failed request, or a reply that is not the expected JSON, is only logged. The
                // banner request still runs, and MainActivity still starts.
                e.printStackTrace();
            }

            //load banner configs
            Request request2 = new Request.Builder()
                    .url(Contants.URL_ADS + getPackageName()).build();

            try (Response response = client.newCall(request2).execute()) {
                if(response.isSuccessful()) {
                    String bodyString = response.body().string();
                    if(bodyString != null && !bodyString.isEmpty()) {
                        BannerConfig cfs = gson.fromJson(bodyString, BannerConfig.class);
                        App.bannerConfig = cfs;
                        // Gson returns null for a JSON null body, so the name is read only when a
                        // config was parsed.
                        if(cfs != null) {
                            if(!App.bannerConfig.getName().isEmpty()) {
                                ((App)Splash.this.getApplication()).setAppTitle(App.bannerConfig.getName());
                            }
                        }
                    }
                }
            }  catch (IOException | JsonParseException e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the UI thread only after both requests have finished, whether they succeeded
            // or failed.
            startMainActivity();
        }
    }

}
