/*
 * Declares four heartbeat result codes and a check that returns one of them for a named app.
 */
package heartbeat;

public interface HeartBeatChecker {
    int NONE = 1;
    int SDK = 2;
    int GLOBAL = 3;
    int COMBINED = 4;

    int checkHeartBeat(String firebaseAppName);
}
