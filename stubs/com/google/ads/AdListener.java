/*
 * Stand-in for the ad service's listener: the callbacks that SudokuActivity implements. No ad is
 * ever fetched here, so none of them is called.
 */
package com.google.ads;

public interface AdListener {
    void onDismissScreen(Ad ad);

    void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);

    void onLeaveApplication(Ad ad);

    void onPresentScreen(Ad ad);

    void onReceiveAd(Ad ad);
}
