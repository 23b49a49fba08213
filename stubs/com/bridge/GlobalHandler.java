// Stand-in for the bridge library's GlobalHandler: the handler class the app names to GlobalInit.
package com.bridge;

public class GlobalHandler {
}
