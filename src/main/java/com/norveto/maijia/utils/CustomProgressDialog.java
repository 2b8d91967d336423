/*
 * A loading dialog with a frame animation and a message. The constructor inflates progress_dialog
 * and sets the text and the animation drawable, and onStart and onStop run the animation only
 * while the dialog is shown.
 */
package com.norveto.maijia.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.norveto.maijia.R;

/**
 * @ClassName: CustomProgressDialog
 * @Description: 加载对话框：帧动画加提示文字
 */
public class CustomProgressDialog extends Dialog {

    private AnimationDrawable animationDrawable;

    public CustomProgressDialog(Context context, String msg, int animId) {
        super(context);
        // requestWindowFeature must come before setContentView, so it is the first call after
        // super.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.progress_dialog);
        ImageView loadingIv = (ImageView) findViewById(R.id.loadingIv);
        TextView loadingTv = (TextView) findViewById(R.id.loadingTv);
        loadingTv.setText(msg);
        loadingIv.setImageResource(animId);
        // The cast requires animId to be an animation-list resource; any other drawable throws
        // ClassCastException here.
        animationDrawable = (AnimationDrawable) loadingIv.getDrawable();
    }

    @Override
    protected void onStart() {
        super.onStart();
        animationDrawable.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        animationDrawable.stop();
    }
}
