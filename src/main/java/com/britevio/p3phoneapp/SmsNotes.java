/*
 * Shows a fixed-size dimmed dialog whose title and action label depend on the id passed in. An id
 * of 1 gives an SMS screen with Send, 2 gives a Notes screen with Save, and any other value keeps
 * the layout's own texts. Only the back control closes it.
 */
package com.britevio.p3phoneapp;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

class SmsNotes extends Dialog implements View.OnClickListener
{
	int ID=0;
	TextView tvBack,tvTitle,tvSend,et_text;
	Context mContext;
	
	public SmsNotes(Context context,final int id) 
	{
		super(context);
		mContext=context;
		ID=id;
		this.setCanceledOnTouchOutside(false);
		this.getWindow().setBackgroundDrawableResource(R.drawable.border_button);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dialog_sms_notes);
		
		// Size comes from dimension resources, and the 0.8 dim level is set on copied window
		// attributes so that the other window settings are kept.
		int dialogWidth=mContext.getResources().getDimensionPixelSize(R.dimen._550dp);
		int dialogHeight=mContext.getResources().getDimensionPixelSize(R.dimen._350dp);
		WindowManager.LayoutParams lp=new WindowManager.LayoutParams();
		lp.copyFrom(getWindow().getAttributes());
		lp.width=dialogWidth;
		lp.height=dialogHeight;		
		lp.dimAmount=0.8f;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		
		tvBack=(TextView) findViewById(R.id.tvBack);
		tvTitle=(TextView) findViewById(R.id.tvTitle);
		tvSend=(TextView) findViewById(R.id.tvSend);
		et_text=(TextView) findViewById(R.id.et_text);
		tvBack.setOnClickListener(this);
		tvSend.setOnClickListener(this);
		
		if(ID==1)
		{
			tvTitle.setText("SMS");
			tvSend.setText("Send");
		}
		else if(ID==2)
		{
			tvTitle.setText("Notes");
			tvSend.setText("Save");
		}
	}

	/**
	 * Clicks on tvSend reach this method too but match no case, so only tvBack has an effect.
	 */
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.tvBack:
			SmsNotes.this.dismiss();
			break;

		default:
			break;
		}
	}
}
