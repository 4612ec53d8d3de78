package gnnt.MEBS.FrameWork.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void maskedPhoneUnmasksToTheNumberAndShortOnesStay() {
        String masked = PhoneMasker.maskPhone("13812345678");
        assertNotEquals("13812345678", masked);
        assertTrue(masked.endsWith("5678"));
        assertEquals("13812345678", PhoneMasker.unmaskPhone(masked));
        assertEquals("", PhoneMasker.maskPhone(""));
        assertEquals("1381234", PhoneMasker.maskPhone("1381234"));
    }

    @Test
    public void newsSearchHistoryKeepsTheLastThree() {
        FrameworkPreferences preferences = new FrameworkPreferences(context);
        for (String item : new String[] {"a", "b", "c", "d"}) {
            preferences.addNewsHistorySearch(item);
        }
        assertEquals("b,c,d", preferences.getNewsHistorySearch());
        preferences.addNewsHistorySearch("b");
        assertEquals("c,d,b", preferences.getNewsHistorySearch());
        preferences.clearNewsHistorySearch();
        assertEquals("", preferences.getNewsHistorySearch());
    }

    @Test
    public void deviceIdCarriesItsSourceAndStaysTheSame() {
        String id = DeviceIdUtils.getDeviceId2(context);
        assertTrue(id, id.startsWith("ad") || id.startsWith("am"));
        assertEquals(id, DeviceIdUtils.getDeviceId2(context));
    }
}
