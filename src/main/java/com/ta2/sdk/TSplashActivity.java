/*
 * Builds a full-screen splash screen from images found in two places and plays them before handing
 * control to a subclass. onCreate lists the files in the "t_splash_image" asset folder in sorted
 * order, then adds drawables named t_splash_image_0, t_splash_image_1 and so on. Each image
 * becomes a splash entry in one TSplashSequence, and every entry gets the same layout, ImageView,
 * duration and background color. onResume plays the sequence and, when it finishes, calls
 * onSplashFinish. Subclasses may override the color and duration.
 */
package com.ta2.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.util.Arrays;

public abstract class TSplashActivity extends Activity {
    protected RelativeLayout layout;

    protected TSplash.TSplashSequence sequence;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be set before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps a layout that is already assigned; otherwise it creates a new one.
        if (this.layout == null) {
            this.layout = new RelativeLayout(this);
        }
        this.layout.setBackgroundColor(getBackgroundColor());
        // The layout starts hidden.
        this.layout.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // One ImageView is shared by every splash entry, so each entry shows its image in the same
        // view.
        ImageView img = new ImageView(this);
        img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.layout.addView(img, layoutParams);
        String dir = "t_splash_image";
        // If listing the assets throws, this empty array remains, so the sort and the asset loop
        // below do nothing.
        String[] assetFiles = new String[0];
        try {
            assetFiles = getAssets().list(dir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The sort compares names as strings, so "10.png" comes before "2.png" because '1' is less
        // than '2'.
        Arrays.sort(assetFiles);
        this.sequence = new TSplash.TSplashSequence();

        for (int i = 0; i < assetFiles.length; ++i) {
            String assetFile = dir + "/" + assetFiles[i];
            // Asset paths are built as folder/name, for example "t_splash_image/a.png", and are
            // added ahead of any drawable entries.
            TSplash.TAssetSplash assetSplash = new TSplash.TAssetSplash(this.layout, img, getDurationMills(), getBackgroundColor(), assetFile);
            this.sequence.addSplash(assetSplash);
        }

        // Drawables named t_splash_image_0, t_splash_image_1, ... are appended until one is missing
        int resId;
        // getIdentifier returns 0 when no drawable has that name, which ends the loop. If _0 and
        // _2 exist but _1 does not, only _0 is added.
        for (int index = 0; (resId = this.getResources().getIdentifier("t_splash_image_" + index, "drawable", this.getPackageName())) != 0; ++index) {
            TSplash.TResSplash resSplash = new TSplash.TResSplash(this.layout, img, this.getDurationMills(), this.getBackgroundColor(), resId);
            this.sequence.addSplash(resSplash);
        }

        // The layout was given its children and entries first and is only now attached as the
        // content view.
        this.setContentView(this.layout, params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The sequence is built once in onCreate, but play is called again on every resume.
        this.sequence.play(this, new TInf.ISplashListener() {
            @Override
            public void onFinish() {
                TSplashActivity.this.onSplashFinish();
            }
        });
    }

    /**
     * The same value colors the layout and is passed to every splash entry.
     */
    protected int getBackgroundColor() {
        return Color.WHITE;
    }

    /**
     * Each splash entry receives this duration, which is 2000 by default.
     */
    protected int getDurationMills() {
        return 2000;
    }

    /**
     * Called from the listener passed to play once the sequence reports it has finished.
     */
    public abstract void onSplashFinish();
}
