/*
 * Sends each pay request's JSON string, with the stored activity, to GuangKaSDK's pay.
 */
package com.raldeto.sdk;

import android.app.Activity;

public class GuangKaPay implements IPay {
	private Activity context;
	
	public GuangKaPay(Activity context){
		this.context = context;
	}
	
	@Override
	public void pay(String payData) {
		GuangKaSDK.getInstance().pay(context, payData);
	}
}
