/*
 * Stands in as a payment handler: it ignores the order JSON and only shows a long toast saying the
 * call succeeded.
 */
package com.raldeto.sdk.impl;

import android.widget.Toast;

import com.raldeto.sdk.IPay;
import com.raldeto.sdk.U8SDK;

public class SimpleDefaultPay implements IPay {

	/**
	 * 支付接口
	 */
	@Override
	public void pay(String json) {
		Toast.makeText(U8SDK.getInstance().getContext(), "调用[支付接口]接口成功",
				Toast.LENGTH_LONG).show();
	}

}
