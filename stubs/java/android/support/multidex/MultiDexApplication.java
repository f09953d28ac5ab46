// Stand-in for the support library's MultiDexApplication: on the JVM all classes sit on one classpath,
// so there are no secondary dex files to install and the Application runs as it is.
package android.support.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
