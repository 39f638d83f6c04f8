package com.garvonor.geology.utils;

/**
 * Has no members.
 */
public class GlideCatchUtil {
}
