/*
 * Three small checks under Robolectric: StorePreferenceValue must give back a boolean and an int
 * stored through the application context, IabException must keep the IabResult it gets or build
 * one from a code and message, and RoundedImageView is drawn into a 100 by 100 bitmap. Native
 * graphics mode makes the canvas really render, so pixels read from the bitmap are the drawn ones.
 */
package com.quaranor.shutterhidescreenandsecretrecorder.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.quaranor.shutterhidescreenandsecretrecorder.inapp.IabException;
import com.quaranor.shutterhidescreenandsecretrecorder.inapp.IabResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The settings store, the billing error and the rounded thumbnail. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PartsTest {

    @Test
    public void settingsAreReadBackAndDefaultToFalseAndZero() {
        Application app = RuntimeEnvironment.getApplication();
        // Before anything is stored the getters give false and 0.
        assertFalse(StorePreferenceValue.getPassword(StorePreferenceValue.PASSWORD, app));
        assertEquals(0, StorePreferenceValue.getMinutes(StorePreferenceValue.MINUTES, app));

        StorePreferenceValue.setPassword(StorePreferenceValue.PASSWORD, true, app);
        StorePreferenceValue.setMinutes(StorePreferenceValue.MINUTES, 15, app);
        // Reading back with the literal keys PASS_WORD and MIN_UTES ties the PASSWORD and MINUTES
        // constants to those strings.
        assertTrue(StorePreferenceValue.getPassword("PASS_WORD", app));
        assertEquals(15, StorePreferenceValue.getMinutes("MIN_UTES", app));
    }

    @Test
    public void billingErrorCarriesItsResult() {
        IabResult result = new IabResult(3, "Billing unavailable");
        IabException error = new IabException(result);
        // getMessage must give the result's message, and getResult an equal result; the
        // code-and-message constructor builds its own result carrying that message.
        assertEquals("Billing unavailable", error.getMessage());
        assertEquals(result, error.getResult());
        assertEquals("Item owned", new IabException(7, "Item owned").getResult().getMessage());
    }

    @Test
    public void thumbnailCornersAreClipped() {
        RoundedImageView image = new RoundedImageView(RuntimeEnvironment.getApplication());
        image.setImageDrawable(new ColorDrawable(Color.RED));
        image.setScaleType(RoundedImageView.ScaleType.FIT_XY);
        // Exact 100 by 100 measure and layout give the view bounds; without them it would have
        // zero size and draw nothing.
        image.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        image.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        image.draw(new Canvas(bitmap));

        // Pixels at the corners (1,1) and (98,98) must be clipped while the centre and the middle
        // of the top edge stay red, so only the corners are rounded off, not whole edges.
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(1, 1));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(98, 98));
        assertEquals(Color.RED, bitmap.getPixel(50, 50));
        assertEquals(Color.RED, bitmap.getPixel(50, 1));
    }
}
