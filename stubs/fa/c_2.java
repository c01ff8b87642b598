// Stand-in for the SDK's crash handler: hands each crash on to the handler it replaced.
package fa;

public final class c_2 implements Thread.UncaughtExceptionHandler {
    public static final Object o = new Object();
    public static c_2 p;
    private final Thread.UncaughtExceptionHandler previous;

    public c_2(Thread.UncaughtExceptionHandler previous) { this.previous = previous; }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        if (previous != null) previous.uncaughtException(thread, error);
    }

    public static final class a_2 {
        public static void a() { // makes the report folder
            if (rg.d0_2.b() != null) rg.d0_2.b().mkdirs();
        }
    }
}
