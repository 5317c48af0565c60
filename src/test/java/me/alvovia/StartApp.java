/*
 * Drives the app as a user would see it after launch: start builds LaunchActivity, then keeps
 * idling the main looper and building each activity the app asks to start, until three seconds
 * pass with no new one. The last screen built is then reported twice from its decor view:
 * printTexts walks the view tree writing visible texts or hints, and draw repaints the same tree
 * into an AWT image, using colorOf to reduce each background to a single colour or none.
 */
package me.alvovia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.alvovia.activity.LaunchActivity;

/**
 * The README's start command (not a test): Robolectric is the phone. Starts the launcher activity
 * against the server given by -Dalvovia.api/-Dalvovia.push (else the stubs/ server in-process),
 * runs the main looper, follows the activities the app starts, prints the screen that shows with
 * its visible texts and saves a picture of it as target/start-screen.png.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Without an alvovia.api property, TestServer starts the in-process server and sets both
        // properties before LaunchActivity loads.
        if (System.getProperty("alvovia.api") == null) {
            TestServer.get();
        }
        System.out.println("server: " + System.getProperty("alvovia.api") + ", push " + System.getProperty("alvovia.push"));
        Activity screen = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // quiet holds the time of the last screen change; each new start resets it, so the loop
        // ends 3000 ms after the last one.
        long quiet = System.currentTimeMillis();
        while (System.currentTimeMillis() - quiet < 3000) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                System.out.println("started " + next.getComponent().getClassName());
                // The started intent's class name is turned back into an Activity class and built
                // with that same intent, which replaces screen.
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                quiet = System.currentTimeMillis();
            }
            // The 50 ms pause gives background threads time to post their results to the looper.
            Thread.sleep(50);
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("screen: " + screen.getClass().getName());
        printTexts(root);
        // The picture takes the laid-out size of the decor view and is filled white, so views
        // without a background come out white.
        BufferedImage image = new BufferedImage(root.getWidth(), root.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, root.getWidth(), root.getHeight());
        draw(root, 0, 0, g);
        File png = new File("target/start-screen.png");
        png.getParentFile().mkdirs();
        ImageIO.write(image, "png", png);
        System.out.println("picture: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown also checks ancestors, so a hidden parent hides its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                System.out.println("  " + text.getText());
            } else if (text.getHint() != null) {
                System.out.println("  [" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Paints each visible view's plain background colour and its text where the layout put it. */
    private static void draw(View view, int x, int y, Graphics2D g) {
        // Only the view's own visibility is checked here; an invisible or gone view is skipped
        // with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Positions are relative to the parent, so offsets add up: a view at left 10 inside a
        // parent drawn at x 20 is drawn at x 30.
        x += view.getLeft();
        y += view.getTop();
        Integer color = colorOf(view.getBackground());
        if (color != null) {
            g.setColor(new Color(color, true));
            g.fillRect(x, y, view.getWidth(), view.getHeight());
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            boolean hint = text.getText().length() == 0;
            String shown = String.valueOf(hint ? text.getHint() == null ? "" : text.getHint() : text.getText());
            // EditTexts, and clickable texts with no plain background, get a gray outline so their
            // bounds show in the picture.
            if (view instanceof EditText || view.isClickable() && color == null) {
                g.setColor(Color.GRAY);
                g.drawRect(x, y, view.getWidth() - 1, view.getHeight() - 1);
            }
            g.setColor(new Color(hint ? text.getCurrentHintTextColor() : text.getCurrentTextColor(), true));
            // The font size follows the view's text size in pixels, but is never below 10.
            g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, Math.max(10, (int) text.getTextSize())));
            // The baseline centres the text vertically: with height 40, ascent 12 and descent 3 it
            // lies at y + 24.
            g.drawString(shown, x + text.getPaddingLeft(),
                    y + (view.getHeight() + g.getFontMetrics().getAscent() - g.getFontMetrics().getDescent()) / 2);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are shifted by the parent's scroll, so scrolled content is drawn where
                // it shows.
                draw(((ViewGroup) view).getChildAt(i), x - view.getScrollX(), y - view.getScrollY(), g);
            }
        }
    }

    private static Integer colorOf(Drawable drawable) {
        if (drawable instanceof ColorDrawable) {
            return ((ColorDrawable) drawable).getColor();
        }
        // A GradientDrawable counts only when it has a colour state list, whose default colour is
        // used.
        if (drawable instanceof GradientDrawable && ((GradientDrawable) drawable).getColor() != null) {
            return ((GradientDrawable) drawable).getColor().getDefaultColor();
        }
        // A container whose current drawable differs from itself is followed into that drawable; a
        // plain drawable returns itself from getCurrent, which ends the search with null.
        return drawable == null || drawable.getCurrent() == drawable ? null : colorOf(drawable.getCurrent());
    }
}
