/*
 * Dialog that loads images from URLs into its own ImageViews. Callers register a URL, and
 * optionally a shape tag, per view id with setImageUrl. buildData then walks the registered URLs
 * in insertion order and loads each one through GlideManager. The shape tag decides which loading
 * call is used.
 */
package com.baidu.calranex.main.presentation.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import service.imageload.GlideManager;
import uniform.custom.widget.CustomExtraDialog;

/**
 *
 * wap数据弹窗
 */

public class WapDataDialog extends CustomExtraDialog<WapDataDialog> {

    public static final String TAG_CIRCLE = "circle";
    public static final String TAG_ROUND  = "round";

    public Context context;
    /**
     * Both maps are keyed by view id, so registering an id again replaces its earlier URL or
     * shape.
     */
    private HashMap<Integer, String> imageUrls = new LinkedHashMap<>();
    private HashMap<Integer,String> imageShapes = new LinkedHashMap<>();

    public WapDataDialog(Context context) {
        super(context);
        this.context = context;
    }


    @Override
    protected void buildData() {
        super.buildData();

        // Images are applied only here, so URLs set after the dialog is built are not loaded until
        // buildData runs again.
        for (Map.Entry<Integer,String> item :imageUrls.entrySet()){
            applyImageUrl(item.getKey(),item.getValue());
        }
    }

    public CustomExtraDialog setImageUrl(int viewId, String imageUrl) {
        return setImageUrl(viewId,imageUrl,null);
    }

    /**
     * A null shape leaves any shape stored earlier for this id in place.
     */
    public CustomExtraDialog setImageUrl(int viewId, String imageUrl, String shape){
        if(shape != null){
            imageShapes.put(viewId,shape);
        }
        imageUrls.put(viewId, imageUrl);
        return this;
    }

    private void applyImageUrl(int viewId, String imageUrl) {
        View view = getView(viewId);
        // Ids that do not resolve to an ImageView are skipped silently.
        if (view instanceof ImageView) {
            if(imageShapes.containsKey(viewId)){
                String str = imageShapes.get(viewId);
                if(TAG_CIRCLE.equals(str)){
                    GlideManager.start().showWithColorRotate(context, imageUrl, 0, (ImageView) view, Color.GRAY, 2);
                } else if(TAG_ROUND.equals(str)){
                    GlideManager.start().showWithRotate(context, imageUrl, 0, (ImageView) view, 5);
                } else {
                    GlideManager.start().show(context, imageUrl, 0, (ImageView) view);
                }
            } else {
                GlideManager.start().show(context, imageUrl, 0, (ImageView) view);
            }
        }
    }

    public static WapDataDialog createDialog(Context context){
        WapDataDialog dialog = new WapDataDialog(context);
        return dialog;
    }
}
