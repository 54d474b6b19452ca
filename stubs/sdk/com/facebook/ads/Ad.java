// Stand-in for the Facebook Audience Network's Ad.
package com.facebook.ads;

public interface Ad {
    boolean isAdInvalidated();
    void destroy();
}
