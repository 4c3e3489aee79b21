/*
 * Stand-in for the ad service's Ad type: the old AdMob SDK can't be had here, so the game's listener
 * callbacks only need this type to exist.
 */
package com.google.ads;

public interface Ad {
}
