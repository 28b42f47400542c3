/*
 * A non-cancelable dialog that asks the user to add one app to the battery white list. The
 * constructor applies the layout, roots an AQuery at dialog_main and then runs init, which sets
 * the title icon, binds the two buttons and fills in the app name. OK writes the app's package
 * name through BatteryRule, notifies the optional callback with an empty Json and closes the
 * dialog. Cancel only closes it.
 */
package com.cy.batterymanage.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.BribeNo.battery.R;
import com.androidquery.AQuery;
import com.cy.batterymanage.rule.BatteryRule;
import com.cy.betterymanage.logic.AppInfo;
import com.cy.common.ICallBack;
import com.cy.common.Json;
import com.cy.common.St;

public class DialogAddWhiteList extends Dialog {

    private ICallBack _okCallBack;

    private AppInfo _data;

    private AQuery aq;

    private ImageView _icon;

    public DialogAddWhiteList(Context context, AppInfo data, ICallBack okCallBack, ImageView icon) {
        super(context, R.style.dialog);
        _data = data;
        _okCallBack = okCallBack;
        _icon = icon;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_add_white_list);
        // This must run after setContentView, because the dialog_main lookup needs the inflated
        // layout to find the view.
        aq = new AQuery(findViewById(R.id.dialog_main));
        this.init();
    }

    private void init() {
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        // Back presses and outside taps cannot close the dialog, so only the two buttons dismiss
        // it.
        this.setCancelable(false);
        // The title reuses the caller's ImageView drawable at 35 by 35, so the dialog shows the
        // same icon as the row that opened it.
        aq.id(R.id.dialog_title).getTextView().setCompoundDrawables(St.getDrawable(_icon.getDrawable(), 35, 35)
                , null, null, null);
        aq.id(R.id.dialog_white_content).getTextView().setCompoundDrawables(St.getDrawable(
                R.drawable.icon_page, 23, 23), null, null, null);
    }

    private void initData() {
        aq.id(R.id.dialog_title).text(_data.getName());
    }

    private void initEvent() {
        // Handlers are resolved by method name, so these public methods must keep their names
        aq.id(R.id.dialog_cancel).clicked(this, "clickCancel");
        aq.id(R.id.dialog_ok).clicked(this, "clickOk");
    }

    public void clickCancel(View v) {
        this.dismiss();
    }

    public void clickOk(View v) {
        BatteryRule.addWhiteList(_data.getPackageName());
        // The callback is optional; when it is null, OK still saves the rule and closes.
        if (_okCallBack != null)
            _okCallBack.result(new Json());
        this.dismiss();

    }
}
