/*
 * Stand-in for the remote-config service (not rebuilt): the update version is read from the system
 * property "photosuit.updateVersion" (default 0), so a run can change it, e.g. -Dphotosuit.updateVersion=6.
 */
package helper;

public class RemoteConfig {

    private static final RemoteConfig INSTANCE = new RemoteConfig();

    public static RemoteConfig getInstance() {
        return INSTANCE;
    }

    public int getUpdateVersion() {
        return Integer.getInteger("photosuit.updateVersion", 0);
    }
}
