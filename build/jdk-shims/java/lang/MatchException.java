// Host shim, not app code: java.lang.MatchException arrived in Java 21, and the served Places SDK (built for
// Android, which desugars it) names it; the test JVM here is JDK 17. build/prepare.py compiles this file and
// surefire's argLine patches it into java.base.
package java.lang;

public class MatchException extends RuntimeException {
    /**
     * Hands both message and cause to RuntimeException, so they read back unchanged through
     * getMessage and getCause.
     */
    public MatchException(String message, Throwable cause) {
        super(message, cause);
    }
}
