/*
 * Downloads an image, decodes it downsampled, caches the bitmap to disk and shows it in the given
 * ImageView. The params are the ImageView at index 0, the URL string at index 1, and two Integers
 * at indexes 2 and 3 passed to ZUtil.calculateInSampleSize. The URL is fetched twice: first
 * through URL.getContent only to read the image bounds, then through HttpManager to decode the
 * pixels. onPostExecute updates the view only when a bitmap was decoded.
 */
package com.library.zomato.ordering.payments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.library.zomato.ordering.api.HttpManager;
import com.library.zomato.ordering.utils.ZUtil;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.client.methods.HttpGet;

/**
 * Class to show image
 */
class WalletSelectionFragment$setImageFromUrl extends AsyncTask<Object, Void, Void>
{
    private Bitmap bmp;
    private ImageView imageView;
    final WalletSelectionFragment fragment;
    String url = "";

    WalletSelectionFragment$setImageFromUrl(WalletSelectionFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Object... params)
    {
        imageView =  (ImageView) params[0];
        url = (String) params[1];

        try {
            BitmapFactory.Options options; //Since image may be very large need to optimise
            options = new BitmapFactory.Options();
            // The first pass fills in only the image dimensions in options, without allocating
            // pixels.
            options.inJustDecodeBounds = true;
            InputStream bounds = (InputStream)new URL(url).getContent();
            BitmapFactory.decodeStream(bounds, null, options);
            bounds.close();

            // The sample size shrinks both dimensions, so a value of 4 yields a bitmap a quarter
            // as wide and a quarter as tall.
            options.inSampleSize = ZUtil.calculateInSampleSize(options, (Integer) params[2], (Integer) params[3]);
            options.inJustDecodeBounds = false;

            InputStream content = HttpManager.simple_execute(new HttpGet(url)).getEntity().getContent();
            bmp  = BitmapFactory.decodeStream(content, null, options);
            content.close();

            // Only successfully decoded bitmaps are written to the disk cache, keyed by the URL.
            if(bmp != null)
                ZUtil.addBitmapToDisk(url, bmp, fragment.mActivity);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Error ex){
            ex.printStackTrace();
        } catch(Exception e){
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onPostExecute(Void aVoid)
    {
        // When decoding failed, the view keeps whatever it showed before.
        if (bmp != null)
        {
            imageView.setImageBitmap(bmp);
            // Clears the view's background resource so only the downloaded bitmap is visible.
            imageView.setBackgroundResource(0);
            imageView.setVisibility(View.VISIBLE);
        }
    }
}
