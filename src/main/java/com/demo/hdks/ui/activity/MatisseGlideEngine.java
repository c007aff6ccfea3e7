/*
 * Plugs Glide into the Matisse picker's image engine so each thumbnail it asks for is loaded from
 * its Uri.
 */
package com.demo.hdks.ui.activity;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zhihu.matisse.engine.ImageEngine;

/**
 * 图片选择器用 Glide 加载图片
 */
public class MatisseGlideEngine implements ImageEngine {

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // override scales the decoded image to resizeX by resizeY pixels before it is shown.
        Glide.with(context).load(uri).apply(new RequestOptions().override(resizeX, resizeY)).into(imageView);
    }
}
