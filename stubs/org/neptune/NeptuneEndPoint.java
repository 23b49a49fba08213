// Stand-in for the Neptune cloud SDK's server end points, which the app sets at start (SdkInitializer).
package org.neptune;

public final class NeptuneEndPoint {

    public static int activateServerCount;
    public static int updateProfileServerCount;
    public static int updateFileServerCount;
    public static String activateHost;
    public static String activateServerPath;
    public static String profileUpdateHost;
    public static String profileUpdatePath;
    public static String fileUpdateHost;
    public static String appUpdatePath;
}
