// Stand-in for the cloud remote-config SDK's RemoteConfig: the same cloud values as RemoteConfigReader.
package org.galvalor.remote.config;

public class RemoteConfig extends RemoteConfigReader {
}
