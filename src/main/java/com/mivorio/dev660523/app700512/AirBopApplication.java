package com.mivorio.dev660523.app700512;

import android.app.Application;

/**
 * Base of the application class. Push messaging, which this base would register for, is not part
 * of this build, so it adds nothing to {@link Application}.
 */
public class AirBopApplication extends Application {
}
