/*
 * Shows a server notice in a non-cancelable dialog whose only way out is the go-in button.
 * show(title, msg) stores the text before onCreate runs. onCreate picks the portrait or landscape
 * layout from the current orientation and fills the views. It then rewraps any URL spans in the
 * content, so that a tap opens a browser chooser.
 */
package com.syrovia.yfsdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class NoticeDialog extends Dialog implements View.OnClickListener {
	private TextView tvNoticeTitle;
	private TextView tvNoticeContent;
	private Button btnGoin;
	private String titleMsg;
	private String contentMsg;
	private boolean isPortrait = false;//标记是否是竖屏显示
	private Context context;

	public NoticeDialog(Context context) {
		super(context);
		this.context = context;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int id;
		View view;
		//是否是竖屏
		isPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		if(isPortrait){
			id = MResource.getIdByName(context, "layout", "layout_notice_yfjh");
			view = View.inflate(context, id, null);
			Log.e("game_sdk", "竖屏对话框");
		}else{
			id = MResource.getIdByName(context, "layout", "layout_notice_landscape_yfjh");
			view = View.inflate(context, id, null);
			Log.e("game_sdk", "横屏对话框");
		}
		tvNoticeTitle = (TextView) view.findViewById(MResource.getIdByName(context, "id", "tv_notic_title_yfjh"));
		tvNoticeContent = (TextView) view.findViewById(MResource.getIdByName(context, "id", "tv_notice_content_yfjh"));
		btnGoin = (Button) view.findViewById(MResource.getIdByName(context, "id", "btn_goin_yfjh"));
		tvNoticeTitle.setText(titleMsg);
		tvNoticeContent.setText(contentMsg);

		CharSequence text = tvNoticeContent.getText();
		// Runs only when the text view holds spannable text; otherwise the content stays exactly
		// as set.
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) tvNoticeContent.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			// This also drops any other styling the copy carried; only the rewrapped link ranges
			// get a span back.
			style.clearSpans();// should clear old spans
			for (final URLSpan url : urls) {

				ClickableSpan myURLSpan = new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						Uri content_url = Uri.parse(url.getURL());
						intent.setData(content_url);
						// Each tap builds a fresh VIEW intent from that span's own URL, captured
						// through the final loop variable.
						context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
					}
				};
				// Start and end are read from the original Spannable, which still holds the spans,
				// because the builder's copies were cleared.
				style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			tvNoticeContent.setText(style);
		}
		btnGoin.setOnClickListener(this);
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		setContentView(view);
	}

	public void show(String title, String msg) {
		this.contentMsg = msg;
		this.titleMsg = title;
		try {
			// Any exception thrown while showing is printed and not rethrown to the caller.
			show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onClick(View v) {
		// The button id is resolved by name on each click rather than kept in a field.
		if (v.getId() == MResource.getIdByName(context, "id", "btn_goin_yfjh")) {
			dismiss();
		}
	}

}
