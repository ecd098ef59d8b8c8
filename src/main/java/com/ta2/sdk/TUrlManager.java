/*
 * Declares TUrlManager, a package-private class with no members.
 */
package com.ta2.sdk;

class TUrlManager {
}
