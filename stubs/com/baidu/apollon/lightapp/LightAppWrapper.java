package com.baidu.apollon.lightapp;

/**
 * Stand-in (wallet light-app bridge, not served by any registry): holds the location callback
 * type a light app asks the app to answer.
 */
public class LightAppWrapper {

    public interface ILocationCallback {
        void onReceiveLocation(double latitude, double longitude);
    }
}
