/*
 * Launch activity that starts YSDK, shows an optional fade-in splash image, then opens the game's
 * main activity. The first instance registers itself in a static field and calls YSDKApi.onCreate.
 * A later, different instance only passes its intent to YSDK and finishes before building any UI.
 * The splash is skipped when no drawable named jh_sdk_splash_landscape exists, and intents that
 * reach the running instance are forwarded to YSDK.
 */
package com.syrovia.sdk.channel_yyb.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syrovia.sdk.channel_yyb.YybGame;
import com.tencent.ysdk.api.YSDKApi;

public class YFJHSplashActivity extends Activity {

	/**
	 * The first splash instance created in this process, never cleared in this class.
	 */
	private static Activity mActivity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //设置默认启动页
        YybGame.setSplash = true;
        //腾讯专有，禁用qq多开
        pullGame(this);
        // Stops here when pullGame has just finished a duplicate instance.
        if (isFinishing()) {
            return;
        }
        //闪屏页
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout layout = new FrameLayout(this);
        layout.setBackgroundColor(Color.GRAY);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layout.addView(imageView, params);
        setContentView(layout);
        appendAnimation(imageView);
    }

	private void pullGame(Activity activity) {
		// A different instance arriving means a second launch. It still hands its intent to YSDK,
		// then closes itself without calling YSDKApi.onCreate again or opening the game.
		if (mActivity != null && !mActivity.equals(activity)) {
			Logger.msg("Warning!Reduplicate game activity was detected.Activity will finish immediately.");
			YSDKApi.handleIntent(activity.getIntent());//只允许游戏拉起YSDK
			Log.e("game_sdk", "I will exec finish func");
			activity.finish();
		} else {
			YSDKApi.onCreate(activity);
			YSDKApi.handleIntent(activity.getIntent());
			mActivity = activity;
		}
	}
    
    private void appendAnimation(ImageView imageView) {
    	//判断是否配置闪屏，未配置则直接进入游戏
        int img = getResources().getIdentifier("jh_sdk_splash_landscape", "drawable", getPackageName());
        // getIdentifier returns 0 when the drawable is not packaged, so the game opens at once.
        if (img == 0) {
        	toGameActivity();
        } else {
        	 AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);  
        	 // Fades from invisible to fully opaque over 3000 ms. With repeat count 0 it plays
        	 // once, and its end opens the game.
        	 anim.setDuration(3000);  
        	 anim.setRepeatCount(0);
        	 anim.setRepeatMode(Animation.REVERSE);
        	 imageView.setImageResource(img);
        	 imageView.setAnimation(anim);
        	 anim.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationEnd(Animation animation) {
					toGameActivity();
				}
        	 });
        }
    }

	@Override
	protected void onNewIntent(Intent intent) {
		Logger.msg("onNewIntent");
		super.onNewIntent(intent);
		YSDKApi.handleIntent(intent);
	}

	private void toGameActivity() {
		// The game activity's class name comes from the channel config under main_activity_yf.
		String mainActivity = Util.channelConfigMap.get("main_activity_yf");
		try {
			Class<?> gameActivityClass = Class.forName(mainActivity);
			Intent intent = new Intent(this, gameActivityClass);
			startActivity(intent);
			// Finishing takes the splash off the back stack, so back does not return to it.
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}					
	}
}
