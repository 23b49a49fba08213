// Stand-in for the common library's CleanConfig: the default cleaning configuration handed to the cache engine.
package com.lanvavik.common.config;

public class CleanConfig {

    public static CleanConfig defaultConfig = new CleanConfig();
}
