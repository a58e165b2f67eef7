/*
 * Receives the result of one HttpTool.sendRequest on that request's background thread.
 */
package com.brinetor;

public interface HttpCallbackListener {
	void onFinish(String response);

	void onError(Exception e);
}
