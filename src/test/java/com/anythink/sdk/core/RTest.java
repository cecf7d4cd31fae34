/*
 * Robolectric tests that read every constant nested in R by reflection and check each one against
 * the packaged resources. The shared constants helper feeds every test, and the resources field is
 * taken from the application context. One test checks that each constant's group and field name
 * match the resource's type and entry name. The other tests load each layout, string, colour,
 * dimension, drawable and style and check the result.
 */
package com.anythink.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Looks up every constant of R the way the library's callers do. */
@RunWith(RobolectricTestRunner.class)
public class RTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources resources = context.getResources();

    /**
     * Collects each public field of the group as name to value, in reflection order, so each field
     * must be static and readable as an int; a repeated name keeps only the last value.
     */
    private static Map<String, Integer> constants(Class<?> group) throws IllegalAccessException {
        Map<String, Integer> ids = new LinkedHashMap<>();
        for (Field field : group.getFields()) {
            ids.put(field.getName(), field.getInt(null));
        }
        return ids;
    }

    @Test
    public void everyConstantNamesThePackagedResourceOfItsTypeAndName() throws Exception {
        int count = 0;
        for (Class<?> group : R.class.getDeclaredClasses()) {
            for (Map.Entry<String, Integer> constant : constants(group).entrySet()) {
                // The nested class's simple name, such as layout, must be exactly the resource
                // type name the id resolves to.
                assertEquals(group.getSimpleName(), resources.getResourceTypeName(constant.getValue()));
                assertEquals(constant.getKey(), resources.getResourceEntryName(constant.getValue()));
                count++;
            }
        }
        // Fixed total across all groups, so adding or removing any resource changes it and fails
        // this line.
        assertEquals(476, count);
    }

    @Test
    public void everyLayoutInflates() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int layout : constants(R.layout.class).values()) {
            // With a null parent the root is returned as inflated and no layout params are
            // applied.
            View root = inflater.inflate(layout, null);
            assertTrue(root instanceof FrameLayout);
        }
    }

    @Test
    public void everyStringReads() throws Exception {
        for (int string : constants(R.string.class).values()) {
            assertFalse(context.getString(string).isEmpty());
        }
        assertEquals("Install Now", context.getString(R.string.anythink_myoffer_cta_install_now));
    }

    @Test
    public void coloursWhoseNamesSpellAValueHoldIt() throws Exception {
        // Only lowercase six- or eight-digit hex names match, so a name such as
        // anythink_color_1a2b3c is checked and uppercase names are skipped.
        Pattern spelled = Pattern.compile("anythink_color_([0-9a-f]{6}|[0-9a-f]{8})");
        int checked = 0;
        for (Map.Entry<String, Integer> colour : constants(R.color.class).entrySet()) {
            int value = context.getColor(colour.getValue());
            Matcher name = spelled.matcher(colour.getKey());
            if (name.matches()) {
                long argb = Long.parseLong(name.group(1), 16);
                // Parsing as long lets eight digits above 7fffffff fit, and the int cast keeps the
                // bits. Six digits get an opaque alpha, so 1a2b3c becomes 0xff1a2b3c.
                assertEquals(colour.getKey(), (int) (name.group(1).length() == 6 ? 0xff000000L | argb : argb), value);
                checked++;
            }
        }
        assertEquals(7, checked);
    }

    @Test
    public void everyDimensionIsAboveZero() throws Exception {
        for (int dimen : constants(R.dimen.class).values()) {
            // getDimensionPixelSize turns any nonzero value into at least one pixel, so only zero
            // or negative values fail.
            assertTrue(resources.getDimensionPixelSize(dimen) > 0);
        }
    }

    @Test
    public void everyDrawableLoads() throws Exception {
        for (int drawable : constants(R.drawable.class).values()) {
            assertNotNull(context.getDrawable(drawable));
        }
    }

    @Test
    public void aDialogShowsWithEveryStyle() throws Exception {
        // setup takes the activity through create, start and resume, so the dialogs have a window
        // to attach to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (int style : constants(R.style.class).values()) {
            Dialog dialog = new Dialog(activity, style);
            dialog.show();
            assertTrue(dialog.isShowing());
            // Dismissing each dialog before the next one keeps them from piling up on the
            // activity.
            dialog.dismiss();
        }
    }
}
