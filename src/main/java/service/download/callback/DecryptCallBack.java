/*
 * Receives the outcome of a decryption: success, or failure with a message text.
 */
package service.download.callback;

public interface DecryptCallBack
{
	void onSuccess();
	void onFailure(String error);
}
