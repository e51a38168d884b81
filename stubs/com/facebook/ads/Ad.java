// Stand-in for Facebook Audience Network's Ad, which no registry here serves.
package com.facebook.ads;

/**
 * Empty here; the real Ad declares destroy() and other methods.
 */
public interface Ad {
}
