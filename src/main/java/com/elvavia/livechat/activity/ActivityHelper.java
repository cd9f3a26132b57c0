/*
 * Declares an empty package-private class with no members.
 */
package com.elvavia.livechat.activity;

class ActivityHelper {
}
