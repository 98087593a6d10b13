/*
 * Serializable contract with a single call that opens the wallet for a given Context.
 */
package service.interfaces;

import android.content.Context;

import java.io.Serializable;

public interface IPay extends Serializable {
    void openWallet(Context context);
}
