package com.baidu.wallet.api;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.sapi2.SapiAccountManager;

/**
 * Stand-in for the wallet SDK's wallet screen (not served by any registry): its title and the
 * signed-in account's name; back leaves it.
 */
public class WalletActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("钱包");
        page.addView(title);
        TextView name = new TextView(this);
        name.setText(SapiAccountManager.getInstance().getSession("displayname"));
        page.addView(name);
        setContentView(page);
    }
}
