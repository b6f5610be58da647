/*
 * Non-cancelable, untitled tip dialog whose layout and views are looked up by resource name
 * through MResource. Call show(String) so the message is stored before onCreate puts it on the
 * text view. The two buttons are public and get no listeners here, so callers attach their own
 * after the first show, once onCreate has set them.
 */
package com.syrovia.yfsdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class CommonTipsDialog extends Dialog{
	private TextView tvTipsContent;
	public Button btnGoin;
	public Button btnCancel;
	private String titleMsg;
	private String contentMsg;
	private Context context;
	public boolean flag=false;
	public CommonTipsDialog(Context context) {
		super(context);
		this.context=context;
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int id=MResource.getIdByName(context, "layout", "layout_common_tips_dialog_yfjh");	
		View view=View.inflate(context, id, null);	
		tvTipsContent=(TextView) view.findViewById(MResource.getIdByName(context, "id", "tv_tips_content_yfjh"));
		btnGoin=(Button) view.findViewById(MResource.getIdByName(context, "id", "btn_tips_goin_yfjh"));
		btnCancel=(Button) view.findViewById(MResource.getIdByName(context, "id", "btn_tips_cancel_yfjh"));
		// Dialog.onCreate runs only on the first show, so a later show(String) call leaves the
		// first message on screen.
		tvTipsContent.setText(contentMsg);
		setCanceledOnTouchOutside(false);
		setCancelable(false);	
		setContentView(view);
	}
	public void show(String msg){
		this.contentMsg=msg;
		show();
	}
	
}
