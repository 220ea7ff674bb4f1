/*
 * Requests an app-open ad each time the process as a whole comes to the foreground, and shows it
 * over the activity that started last. onCreate registers this instance in two ways: for
 * per-activity callbacks, which keep currentActivity up to date, and as an observer of the process
 * lifecycle, whose ON_START starts the load. The two paths share only currentActivity, which is
 * read when the load callback fires.
 */
package com.belrevio.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * The application. It observes the process lifecycle, so each time the app comes to the front
 * (ON_START, delivered through AppOpenManager_LifecycleAdapter) it asks for an app-open ad and
 * shows one that loaded over the activity in front.
 */
public class AppOpenManager extends Application implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * The last activity to reach onActivityStarted. It is null until one starts, and again once
     * that same activity is destroyed.
     */
    private Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        // The process lifecycle emits ON_START on a return to the foreground, not on each activity
        // start, so moving between the app's own activities does not request another ad.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        AppOpenAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/ZZZZZZZZZZ", new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
                // The load finishes later, and by then the recorded activity may be gone. With no
                // activity the loaded ad is dropped without being shown.
                if (currentActivity != null) {
                    appOpenAd.show(currentActivity);
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // AppOpenManagerTest counts requests by matching this tag and message prefix.
                Log.e("AppOpenManager", "onAdFailedToLoad " + loadAdError);
            }
        });
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // The check compares identity, so an older activity destroyed after a newer one started
        // leaves the newer reference in place.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }
}
