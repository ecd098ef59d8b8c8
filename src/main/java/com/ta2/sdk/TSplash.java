/*
 * Shows splash screens one after another. Each image splash loads its picture into an ImageView,
 * then fades a container view in and out over a set duration and hides it. TBaseImageSplash holds
 * the shared play and fade logic. Its two subclasses differ only in where the image comes from: an
 * asset file decoded off the main thread, or a drawable resource id. TSplashSequence starts each
 * splash only after the previous one finishes and calls the outer listener once after the last. A
 * splash whose image fails to load is skipped without being shown.
 */
package com.ta2.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

class TSplash
{

    static abstract class TBaseImageSplash implements TInf.ISplash
    {

        /**
         * Total time on screen in milliseconds. A quarter of it is fade-in and a quarter is
         * fade-out.
         */
        protected long durationMills;
        protected View view;
        protected ImageView imageView;
        protected int bgColor;

        public TBaseImageSplash(View view, ImageView imageView, long durationMills, int bgColor) {
            this.view           = view;
            this.imageView      = imageView;
            this.durationMills  = durationMills;
            this.bgColor        = bgColor;
        }

        protected abstract void loadImage(Activity context, ImageView imageView, TInf.ISplashLoadListener listener);

        @Override
        public void play(final Activity context, final TInf.ISplashListener listener) {
            loadImage(context, imageView, new TInf.ISplashLoadListener() {
                @Override
                public void onLoadSuccess() {
                    playSplash(context, listener);
                }

                @Override
                public void onLoadFailed() {
                    // A failed load finishes at once without touching the view, so a sequence
                    // moves straight on to its next splash.
                    listener.onFinish();
                }
            });
        }

        protected void playSplash(Activity context, final TInf.ISplashListener listener) {
            Animation anim = getAnimation(durationMills);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The view is hidden before the listener is notified, so the next splash in a
                    // sequence begins with this one gone.
                    view.setVisibility(View.INVISIBLE);
                    listener.onFinish();
                }
            });

            view.setBackgroundColor(bgColor);
            // The fade starts before the view becomes visible, and it begins at alpha 0.
            view.startAnimation(anim);
            view.setVisibility(View.VISIBLE);
        }

        /**
         * For 2000 ms, the fade-in runs over the first 500 ms and the fade-out runs from 1500 to
         * 2000 ms. With false, the set does not share one interpolator, so each child keeps its
         * own decelerate or accelerate curve. Integer division gives zero-length fades for
         * durations under 4 ms.
         */
        protected Animation getAnimation(long durationMills) {
            Animation alphaInAnim = new AlphaAnimation(0, 1);
            alphaInAnim.setInterpolator(new DecelerateInterpolator());
            alphaInAnim.setDuration(durationMills/4);

            Animation alphaOutAnim = new AlphaAnimation(1, 0);
            alphaOutAnim.setInterpolator(new AccelerateInterpolator());
            alphaOutAnim.setStartOffset(durationMills - durationMills/4);
            alphaOutAnim.setDuration(durationMills/4);

            AnimationSet anim = new AnimationSet(false);
            anim.addAnimation(alphaInAnim);
            anim.addAnimation(alphaOutAnim);
            return anim;
        }

    }

    static class TAssetSplash extends TBaseImageSplash
    {
        protected String assetPath;

        public TAssetSplash(View view, ImageView imageView, long durationMills, int bgColor, String assetPath) {
            super(view, imageView, durationMills, bgColor);
            this.assetPath = assetPath;
        }

        @Override
        @SuppressLint("StaticFieldLeak")
        protected void loadImage(final Activity context, ImageView imageView, final TInf.ISplashLoadListener listener) {

            // The image is decoded in doInBackground and set in onPostExecute on the main thread.
            // A null bitmap, from an IOException or an undecodable file, is reported as a load
            // failure.
            new AsyncTask<String[], String, Bitmap>() {
                @Override
                protected void onPostExecute(Bitmap bmp) {
                    if (null == bmp) {
                        listener.onLoadFailed();
                        return;
                    }

                    // Sets the field's ImageView rather than the parameter. play passes that same
                    // field, so they match.
                    TAssetSplash.this.imageView.setImageBitmap(bmp);
                    listener.onLoadSuccess();
                }

                @Override
                protected Bitmap doInBackground(String[]... params) {
                    Bitmap splashImage = null;
                    try {
                        AssetManager assets = context.getAssets();
                        InputStream stream  = assets.open(assetPath);
                        splashImage  = BitmapFactory.decodeStream(stream);
                        stream.close();
                    } catch (IOException err) {
                        err.printStackTrace();
                        Log.e(TStatus.TAG, "Load Assets Splash Failed:" + assetPath, err);
                    }
                    return splashImage;
                }
            }.execute(new String[][]{{assetPath}});

        }
    }

    static class TResSplash extends TBaseImageSplash
    {

        private int resourceId;

        public TResSplash(View view, ImageView imageView, long durationMills, int bgColor, int resId) {
            super(view, imageView, durationMills, bgColor);
            this.resourceId = resId;
        }

        @Override
        protected void loadImage(final Activity context, final ImageView imageView, final TInf.ISplashLoadListener listener)
        {
            // A resource id of 0 means no image and fails at once. Any other id is set
            // synchronously, so success is reported before play returns.
            if (0 == resourceId) {
                listener.onLoadFailed();
                return;
            }

            this.imageView.setImageResource(resourceId);
            listener.onLoadSuccess();
        }

    }



    static class TSplashSequence
    {
        protected List<TInf.ISplash> list = new ArrayList<>();

        public void addSplash(TInf.ISplash splash) {
            this.list.add(splash);
        }

        public void play(final Activity context, final TInf.ISplashListener listener) {
            // Starts at index 0. An empty list finishes immediately.
            play(context, listener, 0);
        }

        private void play(final Activity context, final TInf.ISplashListener listener, final int index) {
            // The recursion ends past the last splash, and the outer listener is called once per
            // play.
            if (index >= list.size()) {
                listener.onFinish();
                return;
            }

            TInf.ISplash splash = list.get(index);
            splash.play(context, new TInf.ISplashListener() {
                @Override
                public void onFinish() {
                    // Each step advances only from the previous splash's finish callback, so
                    // splashes never overlap.
                    play(context, listener, index+1);
                }
            });
        }
    }

}
