/*
 * Shared string keys for forwarded content and voice or video call flags; TRANSPONDCONTENT and
 * CONTENTKEY both equal "content", so they name the same key.
 */
package com.hyphenate.easeui.utils;

public class ConstantValue {

  public static final String TRANSPONDTYPE = "type";
  public static final String TRANSPONDCONTENT = "content";
  public static final String TRANSPOND = "tranpond";
  public static final String CONTENTKEY = "content";
  public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
  public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
}
