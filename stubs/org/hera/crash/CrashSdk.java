// Stand-in for the Hera crash SDK's entry class (its class object is the install lock).
package org.hera.crash;

public final class CrashSdk {
}
