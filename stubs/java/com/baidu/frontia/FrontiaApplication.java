package com.baidu.frontia;

import android.app.Application;

/**
 * Stand-in for Baidu Frontia's FrontiaApplication, the base class of the app's Application. The
 * real one sets up Frontia's cloud services, which are not present here; it is a plain
 * Application.
 */
public class FrontiaApplication extends Application {
}
