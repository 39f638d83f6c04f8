package com.garvonor.geology.http.url;

public class BaseUrl {

     public static final String BaseUrl = "http://203.0.113.10:8090";

}
