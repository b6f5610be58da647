/*
 * Prompts the player about a game update in a non-cancelable dialog. Title, text, forced flag and
 * download URL come from the five-argument constructor or from show(...), which also refreshes the
 * views once onCreate has run. The use button dismisses the dialog and starts UpdateNewVersion's
 * download of the stored URL. The close button dismisses it and, for a forced update, exits the
 * game through YFSDK.
 */
package com.syrovia.yfsdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.syrovia.yfsdk.YFSDK;
import com.syrovia.yfsdk.update.UpdateNewVersion;

public class UpdateTipsDialog extends Dialog implements View.OnClickListener {	
	private TextView tvClose;
	private TextView tvTips;
	private TextView tvTitle;
	private Button btnUse;	
	private Context context;
	private Handler updateGameHandler;
	private String tipsMsg;
	private String titleMsg;
	private boolean isForced;
	private String updateUrl;
	
	public static UpdateTipsDialog instance;
	

	public UpdateTipsDialog(Context context,String title,String tips,boolean isForced,String url){
		super(context);
		this.context = context;
		this.tipsMsg = tips;
		this.titleMsg = title;
		this.isForced = isForced;
		this.updateUrl = url;
		this.updateGameHandler = new Handler();
	}
	public UpdateTipsDialog(Context context) {
		super(context);
		this.context = context;
		this.updateGameHandler = new Handler();
	}

	public void show(String title,String msg,boolean isForced,String url) {
		this.tipsMsg =msg;
		this.titleMsg = title;
		this.isForced = isForced;
		this.updateUrl = url;
		// tvTitle is null before the first onCreate, and onCreate applies the stored text itself,
		// so only a re-show needs this update.
		if (tvTitle != null) {
			tvTitle.setText(titleMsg);
			tvTips.setText(tipsMsg);
		}
		show();
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int id=MResource.getIdByName(context, "layout", "layout_tips_dialog_yfjh");
		View view=View.inflate(context, id, null);
		tvClose=(TextView) view.findViewById(MResource.getIdByName(context, "id", "tv_dialog_close_yfjh"));
		btnUse=(Button) view.findViewById(MResource.getIdByName(context, "id", "btn_use_yfjh"));
		tvTips=(TextView) view.findViewById(MResource.getIdByName(context, "id", "tv_dialog_tip_yfjh"));
		tvTitle=(TextView) view.findViewById(MResource.getIdByName(context, "id", "tv_dialog_title_yfjh"));
		tvTitle.setText(titleMsg);
		tvTips.setText(tipsMsg);
		btnUse.setOnClickListener(this);
		tvClose.setOnClickListener(this);
		
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		setContentView(view);
	}
	public void onClick(View v) {
		if(v.getId()==MResource.getIdByName(context, "id", "tv_dialog_close_yfjh")){
			dismiss();
			if (isForced) {
				// The dialog must have been built with an Activity context, since the context is
				// cast here to exit the game.
				YFSDK.getInstance(null).exitGame((Activity)context);
			}
		}else if(v.getId()==MResource.getIdByName(context, "id", "btn_use_yfjh")){		
			dismiss();
			

			// The Handler made in the constructor is bound to the constructing thread's Looper and
			// is passed to the downloader.
			UpdateNewVersion updateNewVersion = new UpdateNewVersion(context, updateGameHandler);
			updateNewVersion.downloadNewApk(updateUrl);
		}

	}

}
