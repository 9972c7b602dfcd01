/*
 * Checked exception for response parsing failures that holds its own message and an integer code;
 * the code stays 0 when the one-argument constructor is used.
 */
package com.lanbevo.lanrelor.httpclient.exception;

import android.content.Context;
import android.widget.Toast;

public class AppPaserException extends Exception {

    public static final String serverErrorMessage = "服务器开了一会小差，请重试";

    private static final long serialVersionUID = -7370913372409842919L;

    private String message;
    private int code;

    public AppPaserException(String message) {
        this.message = message;
    }

    public AppPaserException(String message,int status) {
        this.message = message;
        this.code = status;
    }
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the local field, because the constructors never pass the message to super;
     * setMessage therefore changes what callers see.
     */
    @Override
    public String getMessage() {
        return message;
    }

    public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void showToast(Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

}
