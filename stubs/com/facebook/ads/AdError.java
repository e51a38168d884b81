// Stand-in for Facebook Audience Network's AdError: what the stand-in ad hands to onError.
package com.facebook.ads;

/**
 * Empty here, unlike the real one with getErrorCode().
 */
public class AdError {
}
