package com.lanvavik.tools.booster.guru.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miterix.clean.R;

/**
 * The update dialog: title, text, an optional image, a download button and a close button.
 */
public class UpdateDialog extends Dialog {
    public TextView contentView;
    public Bitmap bitmap;
    public ImageView imageView;
    public View closeLayout;
    public TextView downloadButton;
    public View closeButton;
    private TextView titleView;

    public UpdateDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.update_dialog);
        titleView = (TextView) findViewById(R.id.update_dialog_title);
        contentView = (TextView) findViewById(R.id.update_dialog_content);
        imageView = (ImageView) findViewById(R.id.update_dialog_imageview);
        closeLayout = findViewById(R.id.update_dialog_close_layout);
        closeButton = findViewById(R.id.update_dialog_close);
        downloadButton = (TextView) findViewById(R.id.update_dialog_download_btn);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}
