/*
 * Waits three seconds after splashSleepThread is called, then asks the session whether a user is
 * logged in and tells the view to open either the site screen or the login screen.
 */
package com.draretro.Presenter;

import android.content.Context;
import android.os.Handler;

import com.draretro.Model.SessionManager;

public class SplashPresenter {

    private Context context;
    private splashView splashView;
    private SessionManager sessionManager;
    private static int SPLASH_TIME_OUT = 3000;

    public SplashPresenter(Context context, SessionManager sessionManager, splashView splashView) {
        this.context = context;
        this.sessionManager = sessionManager;
        this.splashView = splashView;
    }

    public void splashSleepThread() {
        // The no-argument Handler binds to the calling thread's Looper, so the call needs a thread
        // that has one; the login check runs there when the delay ends.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (sessionManager.isLoggedIn()) {
                    splashView.navigateSiteActivity();
                } else {
                    splashView.navigateLoginActivity();
                }
            }
        }, SPLASH_TIME_OUT);
    }

    public interface splashView {
        void navigateLoginActivity();

        void navigateSiteActivity();
    }
}
