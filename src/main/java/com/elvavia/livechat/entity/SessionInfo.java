/*
 * Empty session record; LoginResult.parse attaches a fresh one to each result.
 */
package com.elvavia.livechat.entity;

public class SessionInfo {
}
