/*
 * Entry screen that shows the splash layout and hands timing to a SplashPresenter, which receives
 * this activity as its splashView and can call back navigateSiteActivity or navigateLoginActivity.
 * Each navigation starts the next screen without animation and finishes the splash.
 */
package com.draretro.View;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;

import com.draretro.Model.SessionManager;
import com.draretro.Presenter.SplashPresenter;
import com.draretro.R;

import java.lang.reflect.Method;

public class SplashActivity extends BaseActivity implements SplashPresenter.splashView{
    private SessionManager sessionManager;
    private Context ctx;
    private SplashPresenter splashPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setContentView(R.layout.activity_splash);
        // The presenter must be built here before splashSleepThread is called on it.
        idInit();

        splashPresenter.splashSleepThread();
    }

    private void idInit() {
        ctx=this;
        sessionManager=new SessionManager(SplashActivity.this);
        splashPresenter=new SplashPresenter(ctx,sessionManager,this);
    }

    @Override
    public void navigateSiteActivity() {
        Intent intent;
        // An empty stored status, or one containing "1", leads to SiteActivity; anything else,
        // such as "0", leads to MoreActivity. "10" also counts as containing "1".
        if (!sessionManager.getUserRStatus().equals("") &&
                sessionManager.getUserRStatus().contains("1")) {
            intent = new Intent(SplashActivity.this, SiteActivity.class);
        } else if (sessionManager.getUserRStatus().equals("")){
            intent = new Intent(SplashActivity.this, SiteActivity.class);
        }else {
            intent = new Intent(SplashActivity.this, MoreActivity.class);
        }
        startActivity(intent);
        overridePendingTransition(0,0);
        finish();
    }

    @Override
    public void navigateLoginActivity() {
        Intent intent=new Intent(SplashActivity.this,LoginActivity.class);
        startActivity(intent);
        overridePendingTransition(0,0);
        finish();
    }
}
