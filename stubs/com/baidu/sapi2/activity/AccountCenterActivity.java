package com.baidu.sapi2.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.sapi2.PassportSDK;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.callback.ActivityResultCallback;
import com.baidu.sapi2.callback.ImageCropCallback;
import com.baidu.sapi2.result.AccountCenterResult;

import java.io.File;

/**
 * Stand-in for the sign-in SDK's account centre screen (not served by any registry): the signed-in
 * account's name and a 更换头像 control. 更换头像 takes the device gallery's picture (the placeholder
 * stubs/data/gallery.png) and hands it to the app's ImageCropCallback; the screen passes its
 * activity results to the app's ActivityResultCallback, and shows the avatar the crop gives back
 * (or that it is unchanged). Leaving with back reports the account centre finished.
 */
public class AccountCenterActivity extends Activity {

    /** The picture the device's gallery hands over. */
    static final File GALLERY_PICTURE = new File("stubs/data/gallery.png");

    private ImageView avatar;
    private TextView avatarState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(this);
        name.setId(android.R.id.title);
        name.setText(SapiAccountManager.getInstance().getSession("displayname"));
        page.addView(name);
        avatar = new ImageView(this);
        avatar.setId(android.R.id.icon);
        page.addView(avatar);
        avatarState = new TextView(this);
        avatarState.setId(android.R.id.summary);
        page.addView(avatarState);
        Button change = new Button(this);
        change.setId(android.R.id.button1);
        change.setText("更换头像");
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeAvatar();
            }
        });
        page.addView(change);
        setContentView(page);
    }

    private void changeAvatar() {
        ImageCropCallback crop = PassportSDK.getInstance().getImageCropCallback();
        if (crop == null) {
            return;
        }
        crop.onImageCrop(this, Uri.fromFile(GALLERY_PICTURE.getAbsoluteFile()), new ImageCropCallback.ImageCropResult() {
            @Override
            public void onImageResult(String base64Image) {
                if (base64Image == null) {
                    avatarState.setText("头像未更换");
                    return;
                }
                byte[] bytes = Base64.decode(base64Image, Base64.DEFAULT);
                Bitmap picture = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                avatar.setImageBitmap(picture);
                avatarState.setText("新头像 " + picture.getWidth() + "×" + picture.getHeight());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultCallback callback = PassportSDK.getInstance().getActivityResultCallback();
        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        PassportSDK.getInstance().finishAccountCenter(new AccountCenterResult());
        super.onBackPressed();
    }
}
