// Stand-in for the event store's lock time-out.
package cb;

public final class a_2 extends RuntimeException {
    public a_2(String message, Throwable cause) { super(message, cause); }
}
