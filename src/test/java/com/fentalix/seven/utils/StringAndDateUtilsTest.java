package com.fentalix.seven.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class StringAndDateUtilsTest {

    /**
     * A date `seconds` before now; a negative count puts it in the future.
     */
    private static String ago(long seconds) {
        return DateUtils.diffTime(new Date(new Date().getTime() - seconds * 1000));
    }

    @Test
    public void diffTimeWordingAtItsEdges() {
        // A date 30 s ahead still reads as one minute. Each unit is rounded up, so exactly 60 s is
        // 1 minute and 61 s is 2; hours, days and weeks follow the same rule.
        assertEquals("1分钟前", ago(-30));
        assertEquals("1分钟前", ago(60));
        assertEquals("2分钟前", ago(61));
        assertEquals("59分钟前", ago(59 * 60));
        assertEquals("1小时前", ago(59 * 60 + 1));
        assertEquals("1小时前", ago(3600));
        assertEquals("2小时前", ago(3601));
        assertEquals("1天前", ago(23 * 3600 + 1));
        assertEquals("1天前", ago(24 * 3600));
        assertEquals("2天前", ago(24 * 3600 + 1));
        assertEquals("1周前", ago(6 * 86400 + 1));
        assertEquals("1周前", ago(7 * 86400));
        // Once a date is more than seven days back, the expected text is the date itself as
        // yyyy-MM-dd.
        Date older = new Date(new Date().getTime() - (7 * 86400 + 1) * 1000L);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(older), DateUtils.diffTime(older));
    }

    @Test
    public void dateStringIsWrittenInTheGivenPattern() {
        assertEquals("03-05 09:07", DateUtils.dateToString("2024-03-05 09:07:30", "MM-dd HH:mm"));
    }

    @Test
    public void stringUtilNullsBlanksAndMd5() {
        assertEquals("", StringUtil.parseNull((String) null));
        assertEquals("abc", StringUtil.parseNull("abc"));
        assertEquals(0, StringUtil.parseNull((Integer) null));
        assertEquals(12, StringUtil.parseNull(Integer.valueOf(12)));
        assertTrue(StringUtil.isBlank(" \t") && StringUtil.isBlank(null));
        assertFalse(StringUtil.isBlank(" a "));
        // The digest is expected as 32 lowercase hex digits. The empty string gets a full digest
        // too.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", StringUtil.encodeByMD5("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", StringUtil.encodeByMD5(""));
    }

    @Test
    public void messageCountAddsAndResets() {
        Context context = RuntimeEnvironment.getApplication();
        // A fresh app counts 0. Each setMessageCount adds one, and remove brings the count back to
        // 0.
        assertEquals(0, PreferencesUtils.getMessageCount(context));
        PreferencesUtils.setMessageCount(context);
        PreferencesUtils.setMessageCount(context);
        assertEquals(2, PreferencesUtils.getMessageCount(context));
        PreferencesUtils.removeMessageCount(context);
        assertEquals(0, PreferencesUtils.getMessageCount(context));
    }
}
