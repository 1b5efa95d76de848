/*
 * Starts the main screen as the launcher does, after clearing process-wide state, and checks what
 * a new player sees: the first rank, zero games and coins, no star progress, unknown averages and
 * a locked friend button. It then draws the whole window into a bitmap and saves it as a PNG.
 */
package com.galdenex.letterlock;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.galdenex.letterlock.TestSupport.drawableId;
import static com.galdenex.letterlock.TestSupport.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    @Before
    public void setUp() throws Exception {
        // Clears the PlayerStats singleton, the signed-in account and the event counters. These
        // are static, so without this they would carry over from earlier tests in the same
        // process.
        TestSupport.resetProcessState();
    }

    /** The app's start, as its launcher starts it; saves the screen as target/screens/main.png. */
    @Test
    public void startShowsANewPlayersMainScreen() throws Exception {
        MainActivity main = TestSupport.startMain().get();

        assertEquals("Amateur", text(main, R.id.rankNameText));
        assertEquals("0", text(main, R.id.mainStatsYouGames));
        assertEquals("?", text(main, R.id.mainStatsYouGuesses));
        assertEquals("0", text(main, R.id.mainCoinsText));
        assertEquals("0 / 15", text(main, R.id.mainStarsText));
        assertEquals("?", text(main, R.id.mainStatsEveryoneGames));
        assertEquals("?", text(main, R.id.mainStatsEveryoneGuesses));
        assertEquals(R.drawable.friend_locked, drawableId(main.findViewById(R.id.btn_friend)));
        assertEquals(R.drawable.play, drawableId(main.findViewById(R.id.buttonPlay)));

        View root = main.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so this relies on startMain's setup()
        // having laid the window out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File screens = new File("target/screens");
        screens.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(screens, "main.png"))) {
            // The quality argument has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
