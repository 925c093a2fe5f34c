/*
 * Custom view for the exit prompt: it inflates dialog_exit_view into itself and exposes setters
 * that attach click listeners to its two buttons and set the title text. ExitDialogHelper places
 * it inside an AlertDialog.
 */
package com.valvavia.yilewan.h5game.android.exit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yilewan.wzsgh5.R;

public class ExitDialog extends LinearLayout {
    private Button cancleBtn;
    private Button exitBtn;
    private TextView titleView;

    public ExitDialog(Context context) {
        super(context);
        init();
    }

    public ExitDialog(Context context,AttributeSet attrs){
        super(context,attrs);
    }

    public ExitDialog(Context context, AttributeSet attrs, int defStyle){
        super(context,attrs,defStyle);
    }
    public ExitDialog(Context context, AttributeSet attrs, int defStyle,int defStyleRes){
        super(context,attrs,defStyle,defStyleRes);
    }


    /**
     * Inflating with this as root attaches the layout's views to this LinearLayout, which is why
     * findViewById can find the buttons straight afterwards.
     */
    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_exit_view,this);
        cancleBtn = findViewById(R.id.exit_left_btn);
        exitBtn = findViewById(R.id.exit_right_btn);
        titleView = findViewById(R.id.exit_title);
    }

    public void setCancleBtnOnClickListener(OnClickListener listener){
        cancleBtn.setOnClickListener(listener);
    }

    public void setExitBtnOnClickListener(OnClickListener listener){
        exitBtn.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }
}
