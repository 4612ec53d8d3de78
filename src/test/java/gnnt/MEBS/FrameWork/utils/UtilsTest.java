/*
 * These tests check small helpers. PhoneMasker must round-trip a masked number and leave short or
 * empty input unchanged. FrameworkPreferences keeps only the last three news searches.
 * DeviceIdUtils must give a stable id, marked with its source prefix once a real Wi-Fi MAC is
 * present.
 */
package gnnt.MEBS.FrameWork.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void maskedPhoneUnmasksToTheNumberAndShortOnesStay() {
        // The masked form differs from the number but keeps the last four digits, and unmasking
        // gives the number back.
        String masked = PhoneMasker.maskPhone("13812345678");
        assertNotEquals("13812345678", masked);
        assertTrue(masked.endsWith("5678"));
        assertEquals("13812345678", PhoneMasker.unmaskPhone(masked));
        assertEquals("", PhoneMasker.maskPhone(""));
        // A seven-digit number is returned unmasked.
        assertEquals("1381234", PhoneMasker.maskPhone("1381234"));
    }

    @Test
    public void newsSearchHistoryKeepsTheLastThree() {
        FrameworkPreferences preferences = new FrameworkPreferences(context);
        for (String item : new String[] {"a", "b", "c", "d"}) {
            preferences.addNewsHistorySearch(item);
        }
        // After four adds only the last three remain, oldest first.
        assertEquals("b,c,d", preferences.getNewsHistorySearch());
        preferences.addNewsHistorySearch("b");
        // Adding an entry already present moves it to the end instead of keeping a duplicate.
        assertEquals("c,d,b", preferences.getNewsHistorySearch());
        preferences.clearNewsHistorySearch();
        assertEquals("", preferences.getNewsHistorySearch());
    }

    @Test
    public void deviceIdCarriesItsSourceAndStaysTheSame() {
        // No IMEI, and Wi-Fi gives the placeholder MAC that every device reports: the stored id.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String id = DeviceIdUtils.getDeviceId2(context);
        // Neither prefix appears in this case, and a second call returns the same id.
        assertFalse(id, id.startsWith("ad") || id.startsWith("am"));
        assertEquals(id, DeviceIdUtils.getDeviceId2(context));
        WifiInfo wifi = context.getSystemService(WifiManager.class).getConnectionInfo();
        shadowOf(wifi).setMacAddress("0c:1d:2e:3f:4a:5b");
        shadowOf(context.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        // Once Wi-Fi reports a real MAC, the id is that MAC with the am prefix.
        assertEquals("am0c:1d:2e:3f:4a:5b", DeviceIdUtils.getDeviceId2(context));
    }
}
