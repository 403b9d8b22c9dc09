package com.g.elogin;

/**
 * Stand-in for the one-click login core library, which this build cannot fetch. OneLoginManager
 * only checks that this class loads; it is compiled for the build and not packaged in the jar.
 */
public final class EloginManager {
}
