// Stand-in for the Facebook Audience Network SDK written for this project.
// plain stand-in; no ad/push service is reached.
package com.facebook.ads;

/**
 * Empty here; the SDK's Ad declares loading and destroy methods.
 */
public interface Ad {
}
