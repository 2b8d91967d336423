/*
 * Shows a view supplied by the caller as a full-width popup anchored at the bottom of the window
 * that holds v, and dims the activity while it is open. showPopup builds a new PopupWindow on
 * every call. The dismiss listener restores full opacity, so each dimming is undone when the popup
 * closes.
 */
package com.norveto.maijia.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.norveto.maijia.R;
import com.norveto.maijia.utils.UIUtils;

/**
 * @ClassName: Show2UpPopup
 * @Description: 底部弹出的PopupWindow
 */
public class Show2UpPopup {
    private Activity activity;
    public PopupWindow mPopupWindow;
    private View popupView;
    private View v;

    public Show2UpPopup(Activity activity, View popupView, View v) {
        this.activity = activity;
        this.popupView = popupView;
        this.v = v;
    }

    public void showPopup() {
        initPopup(popupView);
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        mPopupWindow.showAtLocation(v, Gravity.BOTTOM|Gravity.RIGHT, 0, 0);


        // 添加页面背景色变暗效果
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Alpha 0.5 on the whole activity window fades everything behind the popup to half
        // opacity.
        lp.alpha = 0.5f;
        activity.getWindow().setAttributes(lp);
    }

    private void initPopup(View pop) {
        // Focusable true lets the popup take key input such as Back.
        mPopupWindow = new PopupWindow(pop, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable, even one with no bitmap, is what lets outside touches dismiss the
        // popup on older platform versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(UIUtils
                .getResource(), (Bitmap) null));
        mPopupWindow.setOnDismissListener(new poponDismissListener());

    }


    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // 设置背景颜色变化
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1f;
            activity.getWindow().setAttributes(lp);

        }

    }


}
