/*
 * Shows a given note text in a fixed-size dimmed dialog without a title, whose cancel button
 * dismisses it. The constructor sets up the window and layout, then looks up the views in setUI.
 * After that, registerUI attaches the click listener and fills in the note, so setUI has to come
 * first.
 */
package com.britevio.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.britevio.p3phoneapp.R;

public class ScheduleAppointmentNoteDialog extends Dialog implements View.OnClickListener{
	
	TextView  note;
	Button cancel;
	Context tempContext;
	String tempNote;
	
	public ScheduleAppointmentNoteDialog(Context context,String note) {
		super(context);
		tempContext = context;
		tempNote = note;
		getWindow().setBackgroundDrawableResource(R.drawable.border_button);
		// This must precede setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialognotes);
		Resources resources=context.getResources();
		final int w = resources.getDimensionPixelSize(R.dimen.Note_Dialog_width);
		final int h = resources.getDimensionPixelSize(R.dimen.Note_Dialog_height);
		WindowManager.LayoutParams params=new WindowManager.LayoutParams();
		params.copyFrom(getWindow().getAttributes());
		// Both width and height come from dimension resources, so a long note must fit within that
		// fixed height.
		params.width = w;
		params.height = h;
		params.dimAmount = 0.8f;
		getWindow().setAttributes(params);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		setUI();
		registerUI();
		
	}
	
	
	private void registerUI() {
		cancel.setOnClickListener(this);
		// The note passed to the constructor is shown unchanged.
		note.setText(tempNote);
	}


	private void setUI() {
		
		note = (TextView) findViewById(R.id.tvNote_DialogNote);
		cancel = (Button) findViewById(R.id.btnCancel_DialogNote);
	}


	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		
		case R.id.btnCancel_DialogNote:
			dismiss();
			break;
			
		
		}
		
	}
	
	
}
