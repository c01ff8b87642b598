// Stand-in for the messaging wake-lock holder: a() releases the lock held for an intent.
package re;

import android.content.Intent;
import android.os.PowerManager.WakeLock;

public final class i0_2 {
    public static final java.util.Map<Intent, WakeLock> held = new java.util.HashMap<>();

    public static void a(Intent intent) {
        WakeLock lock = held.remove(intent);
        if (lock != null && lock.isHeld()) lock.release();
    }
}
