/*
 * Base activity for the download screens that owns one spinner progress dialog, which the user
 * can't cancel. It is created in initData, shown by showDialog, hidden by dismissDialog and
 * released in onDestroy.
 */
package calranex.business.download.album.presentation.view.activity;

import android.app.ProgressDialog;

import uniform.custom.activity.BaseActivity;

public abstract class DownBaseActivity extends BaseActivity {

    protected ProgressDialog mProDialog;
    /**
     * Shared with subclasses; DownAlbumActivity sets it for single-item deletes and clears it
     * after the result.
     */
    protected boolean isItemDelete = false;


    @Override
    protected boolean isSlide() {
        return true;
    }

    /**
     * Must run before showDialog; until it does, mProDialog is null and showDialog does nothing.
     */
    protected void initData() {
        mProDialog = new ProgressDialog(this);
        mProDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProDialog.setCancelable(false);
        mProDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onDestroy() {
        if (mProDialog != null) {
            if (mProDialog.isShowing()) {
                mProDialog.dismiss();
            }
            mProDialog = null;
        }
        super.onDestroy();
    }

    protected void showDialog(String msg) {
        // A dialog that is already showing keeps its old message.
        if (mProDialog != null && !mProDialog.isShowing()) {
            mProDialog.setMessage(msg);
            mProDialog.show();
        }
    }


    protected void dismissDialog() {
        if (mProDialog != null && mProDialog.isShowing()) {
            mProDialog.dismiss();
        }
    }
}
