/*
 * Server root, read from system property geology.baseUrl, otherwise a built-in default.
 */
package com.garvonor.geology.http.url;

public class BaseUrl {

     public static final String BaseUrl = System.getProperty("geology.baseUrl", "http://203.0.113.10:8090");

}
