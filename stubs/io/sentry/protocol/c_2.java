// Stand-in for the crash reporter's contexts: context maps by name.
package io.sentry.protocol;

public final class c_2 extends java.util.concurrent.ConcurrentHashMap<String, Object> {}
