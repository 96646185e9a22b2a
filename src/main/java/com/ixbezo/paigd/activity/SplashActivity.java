/*
 * Startup screen that first requests banner data and then, one second after the reply, opens the
 * welcome, main or login screen. On success the response is posted as a sticky EventBus event. The
 * banner image URLs are also stored as one comma-joined string under "banner". Both the success
 * and error callbacks call handlerMian, so the app moves on either way, but only after the request
 * has answered. hideBottomUI is a static helper that hides the system bars.
 */
package com.ixbezo.paigd.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.ixbezo.paigd.MainActivity;
import com.ixbezo.paigd.R;
import com.ixbezo.paigd.activity.welcome.WelcomeActivity;
import com.ixbezo.paigd.bean.BannerBean;
import com.ixbezo.paigd.event.BannerEvent;
import com.ixbezo.paigd.login.CodeLoginActivity;
import com.ixbezo.paigd.okhttp.HttpClient;
import com.ixbezo.paigd.okhttp.HttpErrorParser;
import com.ixbezo.paigd.okhttp.HttpListener;
import com.ixbezo.paigd.okhttp.HttpRequest;
import com.ixbezo.paigd.utils.PreferenceManager;

import org.greenrobot.eventbus.EventBus;

public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int currentApiVersion = Build.VERSION.SDK_INT;

        setContentView(R.layout.activity_splash);

         getBanner();
    }

    public void handlerMian() {
        // The one-second delay counts from when the banner request answers, not from when the
        // screen opens.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                String token = PreferenceManager.getInstance(SplashActivity.this).getString("token", "");

                // isFirst defaults to true, so with nothing stored the welcome screen opens
                // whatever the token. Only when isFirst is stored as false does the token decide:
                // non-empty opens main, empty opens login.
                if (!PreferenceManager.getInstance(SplashActivity.this).getBoolean("isFirst", true)) {
                    if (!"".equals(token)) {
                        toMain();
                    }else {
                        toLogin();
                    }


                } else {
                    toWelcome();
                }
                // Finishing after starting the next screen keeps the splash out of the back stack.
                finish();
            }
        }, 1000);
    }

    /**
     *  获取服务器端Banner接口
     */
    public void getBanner() {

        HttpRequest request = new HttpRequest.Builder("https://api.backend.example/hungmeng-app/bannerApp/list")
                .setMethod(Request.Method.GET)
                .addHeader(this)
                .build();
        HttpClient.getInstance(this).gsonRequest(BannerBean.class, request, new HttpListener<BannerBean>() {
            @Override
            public void onSuccess(BannerBean response) {

                BannerEvent bannerEvent = new BannerEvent(response);
                // A sticky post keeps the last event, so a subscriber that registers after this
                // call still receives it.
                EventBus.getDefault().postSticky(bannerEvent);


                // For records with images a.png and b.png the stored value is "a.png,b.png,", with
                // a trailing comma. With zero records an empty string is stored.
                String str="";
                for (BannerBean.DataBean.RecordsBean e:response.getData().getRecords()){
                    str+=e.getBannerImg()+",";
                }
                PreferenceManager.getInstance(SplashActivity.this).putString("banner",str);

                handlerMian();
            }
            @Override
            public void onError(VolleyError error) {
                // On error the message is shown and startup continues exactly as after a success.
                HttpErrorParser parser = new HttpErrorParser(error);
                Toast.makeText(SplashActivity.this, parser.getErrorMsg(), Toast.LENGTH_LONG).show();
                handlerMian();

            }
        },"getBanner");
    }

    public void toLogin() {
        startActivity(new Intent(this, CodeLoginActivity.class));
    }
    public void toMain() {
        startActivity(new Intent(this, MainActivity.class));
    }

    public void toWelcome() {
        startActivity(new Intent(this, WelcomeActivity.class));
    }

    public static void hideBottomUI(View view) {
        int currntApiVersion = Build.VERSION.SDK_INT;
        // API 19 and above use IMMERSIVE_STICKY. Older versions use LOW_PROFILE in its place.
        if(currntApiVersion>=19) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }else {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }


}
