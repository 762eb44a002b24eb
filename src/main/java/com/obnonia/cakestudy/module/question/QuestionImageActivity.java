/*
 * Builds its layout in code from a single fit-center ImageView, then fetches the image bytes with
 * the shared HTTP client and decodes them in the success callback. An HTTP failure and bytes that
 * do not decode into a bitmap both end in the same toast and leave the view empty.
 */
package com.obnonia.cakestudy.module.question;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.base.BackActivity;
import com.obnonia.cakestudy.network.HttpApi;
import com.obnonia.cakestudy.util.AppUtils;

import org.apache.http.Header;

/**
 * Shows the answer image at the String extra "imageUrl", downloaded over HTTP.
 */
public class QuestionImageActivity extends BackActivity {
    private ImageView mImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mImageView = new ImageView(this);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(mImageView);
        setTitle(getString(R.string.title_activity_question_image));

        loadImage(getIntent().getStringExtra("imageUrl"));
    }

    private void loadImage(String imageUrl) {
        HttpApi.getClient().get(this, imageUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // decodeByteArray returns null for data it cannot decode, such as a non-image body
                // sent with a success status, so one null check covers both that case and a null
                // body.
                Bitmap bitmap = responseBody == null ? null
                        : BitmapFactory.decodeByteArray(responseBody, 0, responseBody.length);
                if (bitmap == null) {
                    AppUtils.toastMsg(QuestionImageActivity.this, "图片加载失败");
                } else {
                    mImageView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                AppUtils.toastMsg(QuestionImageActivity.this, "图片加载失败");
            }
        });
    }
}
