/*
 * Shows a dialog with a signature image read from a file and closes it when the cancel button is
 * pressed. The constructor does all the setup in order: window styling, a fixed size taken from
 * dimension resources, view lookup, the bitmap load and the click listener. The file path is the
 * invoice file path with the signature string appended as is, so the string must carry any
 * separator.
 */
package com.britevio.p3phoneapp;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import java.io.File;

@SuppressWarnings("deprecation")
class ViewSignatureDialog extends Dialog implements android.view.View.OnClickListener {
    Button btnCancel;
    Context mContext;
    ImageView imageView;
    public ViewSignatureDialog(Context context, String signature) {
        super(context);
        mContext=context;
        setCanceledOnTouchOutside(false);
        this.getWindow().setBackgroundDrawableResource(R.drawable.border_button);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_view_signature);
        int dialogWidth = mContext.getResources().getDimensionPixelSize(R.dimen._500dp);
        int dialogHeight = mContext.getResources().getDimensionPixelSize(R.dimen._300dp);
        android.view.WindowManager.LayoutParams lp = new android.view.WindowManager.LayoutParams();
        // Copying the current attributes first keeps every other window setting, so only the
        // width, height and dim level change.
        lp.copyFrom(this.getWindow().getAttributes());
        lp.width = dialogWidth;
        lp.height = dialogHeight;
        lp.dimAmount = 0.8f;
        this.getWindow().setAttributes(lp);
        this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        btnCancel=(Button)findViewById(R.id.btnCancel);
        imageView=(ImageView)findViewById(R.id.imageView);


        File imgFile = new  File(InvoiceUtls.getInvoiceFilePath(mContext)+signature);

        // If there is no such file, the image view is left as the layout defines it and no error
        // is raised.
        if(imgFile.isFile() && imgFile.exists())
        {
            Log.d("path",InvoiceUtls.getInvoiceFilePath(mContext)+signature);
            // BitmapFactory returns null for a file it cannot decode, which leaves the image view
            // empty.
            Bitmap myBitmap = BitmapFactory.decodeFile(InvoiceUtls.getInvoiceFilePath(mContext)+signature);
            imageView.setImageBitmap(myBitmap);
        }

        btnCancel.setOnClickListener(this);
        this.getWindow().setAttributes(lp);
        this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }



    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            // Only the cancel button is handled; clicks on any other view do nothing.
            case R.id.btnCancel:{
                dismiss();
            }
        }
    }
}
