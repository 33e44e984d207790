/*
 * Stand-in for the analytics SDK's device report, which cannot be had here: it only records the
 * calls that the app makes to it.
 */
package analytics.core.api.device.report;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StatsReporter {
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<>());

    public static void report(String model, String deviceId, int appType, int version, int channel, Object extra) {
        CALLS.add(model + " " + deviceId + " " + appType + " " + version + " " + channel + " " + extra);
    }
}
