/*
 * Shows a modal, title-less dialog with a NumberPicker limited to min through max and starting at
 * value. The current selection is kept as a string in value1, which is refreshed on every scroll.
 * Set passes that string to the callback with code 0 and tag "NumberPicker", then closes the
 * dialog. Cancel closes it without calling the callback.
 */
package com.britevio.p3phoneapp;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.NumberPicker;

import com.britevio.ppp.interfaces.SimpleCallback;

public class NumberPickerDialog extends Dialog implements View.OnClickListener
{
    Context mContext;
    Button btn_Set, btn_Cancel;
    NumberPicker np;
    int min , max;
    /**
     * Starts as the initial value as text, so pressing Set without scrolling returns it; an
     * initial value of 5 gives "5".
     */
    String value1 = "";
    int value =0;
    SimpleCallback<Integer,String, Object> simpleCallback;


    public NumberPickerDialog(Context context, int value, int min , int max,
                              SimpleCallback<Integer,String, Object> simpleCallback)
    {
        super(context);
        this.mContext = context;
        this.min = min;
        this.max = max;
        this.value = value;
        this.value1 = value+"";
        this.simpleCallback = simpleCallback;
        setCanceledOnTouchOutside(false);
        // Must come before setContentView, since Android rejects window feature requests after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_number_picker);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        // Together with FLAG_DIM_BEHIND, darkens the screen behind the dialog at a dim amount of
        // 0.8.
        lp.dimAmount=0.8f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        btn_Set = (Button) findViewById(R.id.btn_Set);
        btn_Cancel = (Button) findViewById(R.id.btn_Cancel);

        btn_Set.setOnClickListener(this);
        btn_Cancel.setOnClickListener(this);
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        np = (NumberPicker) findViewById(R.id.numberPicker);

        //
        // for not to use object over view
        //
        np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);


        // NumberPicker rejects a negative minimum with IllegalArgumentException, and setValue
        // clamps an out-of-range start value to the nearest bound when wrapping is off.
        np.setMaxValue(max);
        np.setMinValue(min);
        np.setValue(value);
        // Scrolling stops at min and max instead of wrapping from one end to the other.
        np.setWrapSelectorWheel(false);

        this.np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
        {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal)
            {
                // Reads the picker itself rather than newVal; both give the same number here.
                value1 = ""+np.getValue();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.btn_Set:
                // The number is passed as a String in the Object slot, so receivers must parse it.
                simpleCallback.simpleCallBack(0,"NumberPicker",value1);
                dismiss();
                break;
            case R.id.btn_Cancel:
                NumberPickerDialog.this.dismiss();
                break;
        }
    }
}
