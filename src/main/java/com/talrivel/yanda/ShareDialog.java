/*
 * Dialog showing the dialog_share layout. Only btn_cancle gets this class as its listener, and any
 * click handled here dismisses the dialog.
 */
package com.talrivel.yanda;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * 分享对话框: closed with its cancel button.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

	public ShareDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_share);
		findViewById(R.id.btn_cancle).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
