/*
 * Stand-in for the ad service's request: it carries nothing, as no ad can be fetched here.
 */
package com.google.ads;

public class AdRequest {
    public enum ErrorCode {
    }
}
